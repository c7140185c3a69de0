/*
 * Holds the state of one share popup in static fields that the click, dismiss, cancel and result
 * listeners of this package read directly. show fills the title and URLs from an artwork, builds
 * the popup view and dialog only when none exists or the context differs, fills the preview, then
 * shows the dialog. The click listeners later read the title and URLs, and the dismiss and cancel
 * listeners recycle and clear the preview bitmap.
 */
package com.didi.help.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.didi.help.AppContext;
import com.didi.help.R;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.ui.widget.PopupDialog;
import com.didi.help.image.ThumbnailDecoder;

public class ShareMenu {

    /**
     * Starts as the application context and is replaced by the context passed to show whenever the
     * view is rebuilt; toasts and sharing use it.
     */
    static Context context = AppContext.getAppContext();

    static PopupDialog dialog;
    static String shareTitle;
    static String shareUrl;
    static String shareCountUrl;
    /**
     * Decoded preview image; the dismiss and cancel listeners recycle it and set it to null.
     */
    static Bitmap shareBitmap;
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static TextView shareText;
    private static ImageView shareImage;
    private static View shareView;

    /**
     * 打开分享窗口。
     *
     * @param context 上下文对象
     * @param artwork 待分享的作品
     */
    public static void show(final Context context, final ArtworkDTO artwork) {

        // 如果已经有一个分享窗口，先关闭
        if (dialog != null) {
            dialog.dismiss();
        }

        shareTitle = artwork.getContent();
        // Titles over 20 characters keep the first 20 plus "...": a 25-character text becomes 23
        // characters.
        if (shareTitle.length() > 20) {
            shareTitle = shareTitle.substring(0, 20) + "...";
        }
        shareUrl = String.format("http://203.0.113.10:7777/push/colortalks/%s", artwork.getArtId());
        shareCountUrl = String.format("http://203.0.113.10:7777/push/colortalks/%s/%s/shares", artwork.getCreatorId(), artwork.getArtId());

        // The context check compares references, so any other Context object causes a rebuild;
        // otherwise the inflated view, its button listeners and the dialog are reused.
        if (dialog == null || ShareMenu.context == null || ShareMenu.context != context) {

            ShareMenu.context = context;
            ShareSDK.initSDK(ShareMenu.context);

            shareView = LayoutInflater.from(ShareMenu.context).inflate(R.layout.dialog_share_menu, null);
            shareText = (TextView) shareView.findViewById(R.id.share_text);
            shareImage = (ImageView) shareView.findViewById(R.id.share_image);
            shareView.findViewById(R.id.share_qqkongjian).setOnClickListener(new QzoneShareClickListener());
            shareView.findViewById(R.id.share_pengyouquan).setOnClickListener(new WechatShareClickListener());

            dialog = new PopupDialog(ShareMenu.context, shareView);
            dialog.setOnDismissListener(new ShareDismissListener());
            dialog.setOnCancelListener(new ShareCancelListener());
        }

        // 显示预览图
        switch (artwork.getType()) {

            // Type 2 shows text only, up to 100 lines, and decodes no bitmap.
            case 2:
                shareText.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.GONE);
                shareText.setMaxLines(100);
                shareText.setText(artwork.getContent());
                break;


            case 3:
                shareText.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.VISIBLE);

                shareText.setMaxLines(3);
                shareText.setText(artwork.getContent());

                shareBitmap = ThumbnailDecoder.decodeSampled(artwork.getLargeImage(), 480, 800);
                shareImage.setImageBitmap(shareBitmap);
                break;

            default:
                shareText.setVisibility(View.GONE);
                shareImage.setVisibility(View.VISIBLE);

                shareBitmap = ThumbnailDecoder.decodeSampled(artwork.getLargeImage(), 480, 800);
                shareImage.setImageBitmap(shareBitmap);
                break;
        }

        dialog.show();

    }
}

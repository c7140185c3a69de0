/*
 * Handles a tap on the Qzone button: closes the share menu, then starts a Qzone share from the
 * title and URLs held in ShareMenu.
 */
package com.didi.help.ui.share;

import android.view.View;

import com.didi.help.util.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * QQ空间分享按钮的点击响应
 */
final class QzoneShareClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {

        ShareMenu.dialog.dismiss();

        // 对分享链接编码
        String countUrl;
        try {

            // URLEncoder turns spaces into '+', so a title "a b" gives "?title=a+b"; every Java
            // platform must support UTF-8, so the catch branch is not expected to run.
            countUrl = ShareMenu.shareCountUrl + "?title=" + URLEncoder.encode(ShareMenu.shareTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            // 编码失败时使用默认标题
            countUrl = ShareMenu.shareCountUrl + "?title=ColorTalk";
        }

        // 调用分享
        ShareHelper.shareToQZone(ShareMenu.context, ShareMenu.shareTitle, ShareMenu.shareUrl, countUrl, new QzoneShareListener(this));
    }
}

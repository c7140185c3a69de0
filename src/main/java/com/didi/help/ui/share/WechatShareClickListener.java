/*
 * Handles a tap on the WeChat Moments button: closes the share menu, stops with a toast when the
 * app's package is missing, and otherwise starts a Moments share from the title and URLs held in
 * ShareMenu.
 */
package com.didi.help.ui.share;

import android.view.View;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.util.ShareHelper;
import com.didi.help.util.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 朋友圈分享按钮点击
 */
final class WechatShareClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {

        ShareMenu.dialog.dismiss();

        // 判断微信是否已安装
        if (!SystemInfo.isPackageInstalled(ShareMenu.context, "com.tencent.mm")) {

            // The menu is already closed at this point, so a missing app leaves only this toast.
            Toast.makeText(ShareMenu.context, R.string.login_install_wechat, Toast.LENGTH_SHORT).show();
            return;
        }

        // 对分享链接编码
        String countUrl;
        try {

            countUrl = ShareMenu.shareCountUrl + "?title=" + URLEncoder.encode(ShareMenu.shareTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            // 编码失败时使用默认标题
            countUrl = ShareMenu.shareCountUrl + "?title=ColorTalk";
        }

        // 调用分享
        ShareHelper.shareToWechatMoments(ShareMenu.context, ShareMenu.shareTitle, ShareMenu.shareUrl, countUrl, new WechatShareListener(this));
    }
}

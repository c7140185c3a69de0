/*
 * Receives the ShareSDK result of a WeChat Moments share: success and error each post a toast
 * runnable to ShareMenu's main-looper handler so the toast runs on the UI thread, and cancel does
 * nothing.
 */
package com.didi.help.ui.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatShareListener implements PlatformActionListener {

    final WechatShareClickListener clickListener;

    WechatShareListener(WechatShareClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap res) {

        ShareMenu.mainHandler.post(new WechatShareCompleteToast(this));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

        ShareMenu.mainHandler.post(new WechatShareFailedToast(this));
    }

    @Override
    public void onCancel(Platform platform, int action) {

        // 用户取消时不做处理
    }
}

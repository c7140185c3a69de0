/*
 * Runnable that shows the share-failed toast through ShareMenu's shared context; posted to the
 * main-thread handler when a Moments share errors.
 */
package com.didi.help.ui.share;

import android.widget.Toast;

import com.didi.help.R;

class WechatShareFailedToast implements Runnable {

    final WechatShareListener listener;

    WechatShareFailedToast(WechatShareListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        Toast.makeText(ShareMenu.context, R.string.detail_share_failed, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Runnable that shows the share-complete toast through ShareMenu's shared context; the Qzone share
 * listener posts it to the main-thread handler.
 */
package com.didi.help.ui.share;

import android.widget.Toast;

import com.didi.help.R;

class QzoneShareCompleteToast implements Runnable {

    final QzoneShareListener listener;

    QzoneShareCompleteToast(QzoneShareListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        Toast.makeText(ShareMenu.context, R.string.detail_share_complete, Toast.LENGTH_SHORT).show();
    }
}

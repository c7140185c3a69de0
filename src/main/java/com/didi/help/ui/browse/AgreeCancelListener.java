/*
 * When the progress dialog opened by AgreeClickListener is cancelled, cancels the running accept
 * task under the fragment's shared task tag.
 */
package com.didi.help.ui.browse;

import android.content.DialogInterface;

class AgreeCancelListener implements DialogInterface.OnCancelListener {
    final AgreeClickListener clickListener;

    AgreeCancelListener(AgreeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        clickListener.adapter.fragment.cancelTask(clickListener.adapter.fragment.taskTag);
    }
    
}

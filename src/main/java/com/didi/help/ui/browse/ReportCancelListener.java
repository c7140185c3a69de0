/*
 * Cancels the report task when its progress dialog is cancelled, linking the dialog back to the
 * CommentLoadCallback that opened it.
 */
package com.didi.help.ui.browse;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnCancelListener {
    final CommentLoadCallback callback;

    ReportCancelListener(CommentLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.cancel();
    }
}

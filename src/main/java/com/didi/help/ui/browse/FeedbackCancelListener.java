/*
 * Cancelling the feedback progress dialog stops the submit task, using the same tag
 * FeedbackFragment used to start it.
 */
package com.didi.help.ui.browse;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackFragment fragment;

    FeedbackCancelListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.stopTask(fragment.commitTaskTag);
    }
}

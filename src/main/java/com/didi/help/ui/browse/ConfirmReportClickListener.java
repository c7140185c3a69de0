/*
 * Runs when the user confirms the report dialog: closes the dialog and starts a report of the
 * artwork's artId under the signed-in user's uuid. The result reaches CommentLoadCallback under
 * the report request code.
 */
package com.didi.help.ui.browse;

import android.view.View;

import com.didi.help.model.task.ReportArtworkTask;

class ConfirmReportClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    ConfirmReportClickListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reportDialog.dismiss();
        new ReportArtworkTask(CommentFragment.reportRequestCode, fragment.requestCallback)
                .reportArtwork(fragment.user.getUuid(), fragment.artwork.getArtId());
    }
}

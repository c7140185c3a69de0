/*
 * Closes the report confirmation dialog when its cancel button is tapped, without starting any
 * report task.
 */
package com.didi.help.ui.browse;

import android.view.View;

class CancelReportClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    CancelReportClickListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reportDialog.dismiss();
    }
}

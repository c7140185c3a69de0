/*
 * Receives the results of both comment page fetches and report submissions, picking a branch by
 * the task id CommentFragment passed in. For pages it clears the fragment's isLoading flag,
 * finishes the list footer and hands the comments to CommentAdapter. For reports it shows a
 * progress dialog at start, dismisses it at the end and toasts the outcome. Every callback does
 * nothing once the fragment is no longer added, so results that arrive after leaving the screen
 * are dropped.
 */
package com.didi.help.ui.browse;

import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.dto.CommentDTO;
import com.didi.help.model.task.TaskListener;

class CommentLoadCallback extends TaskListener {
    final CommentFragment fragment;

    CommentLoadCallback(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onStart() {
        if (fragment.isAdded()) {
            // Only reports show a progress dialog; cancelling it cancels this task through
            // ReportCancelListener.
            switch (getTaskId()) {
                case CommentFragment.reportRequestCode:
                    fragment.showProgress(fragment.getString(R.string.comment_report_commit),
                            new ReportCancelListener(this));
                    break;
            }
        }
    }

    @Override
    protected void onSuccess() {
        if (fragment.isAdded()) {
            switch (getTaskId()) {
                case CommentFragment.loadRequestCode:
                    // The flag is cleared and the footer finished only if a load was marked as
                    // running.
                    if (fragment.isLoading) {
                        fragment.isLoading = false;
                        fragment.commentList.loadComplete();
                    }
                    CommentDTO commentDTO = getData().getParcelable(CommentDTO.TAG);
                    // First page replaces the list, later pages are appended
                    if (fragment.adapter.getLastCommentId() == null) {
                        // getTotal is the server's count; resetComments adds the number of local
                        // drafts on top of it.
                        fragment.adapter.resetComments(commentDTO.getTotal(), commentDTO.getComments());
                    } else {
                        fragment.adapter.appendComments(commentDTO.getComments());
                    }
                    break;
                case CommentFragment.reportRequestCode:
                    // Closes the progress dialog opened in onStart before the toast appears.
                    fragment.dismissProgress();
                    Toast.makeText(fragment.getActivity(), R.string.comment_report_complete,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected void onError() {
        if (fragment.isAdded()) {
            switch (getTaskId()) {
                case CommentFragment.loadRequestCode:
                    if (fragment.isLoading) {
                        fragment.isLoading = false;
                        fragment.commentList.loadComplete();
                    }
                    Toast.makeText(fragment.getActivity(), R.string.toast_load_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case CommentFragment.reportRequestCode:
                    fragment.dismissProgress();
                    Toast.makeText(fragment.getActivity(), R.string.comment_report_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}

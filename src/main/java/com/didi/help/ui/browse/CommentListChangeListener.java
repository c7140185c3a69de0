package com.didi.help.ui.browse;

import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.ui.widget.PullListListener;
import com.didi.help.model.task.CommentTask;

class CommentListChangeListener implements PullListListener {
    final CommentFragment fragment;

    CommentListChangeListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown() {
    }

    /**
     * getBogus() of 1 has no server comments, so only end the footer after 200 ms. Otherwise fetch
     * the page after the last id. If a load is running, toast and end this pull without a second
     * request.
     */
    @Override
    public void onPullUp() {
        if (fragment.artwork.getBogus() == 1) {
            fragment.commentList.postDelayed(new DelayedStopRefreshTask(this), 200);
        } else if (!fragment.isLoading) {
            // Set before starting the task, so a second pull is refused until the callback clears
            // it.
            fragment.isLoading = true;
            new CommentTask(CommentFragment.loadRequestCode, fragment.requestCallback).fetchComment(
                    fragment.artwork.getArtId(), fragment.adapter.getLastCommentId());
        } else {
            Toast.makeText(fragment.getActivity(), R.string.toast_loading,
                    Toast.LENGTH_SHORT).show();
            fragment.commentList.postDelayed(new DelayedStopLoadingTask(this), 200);
        }
    }
}

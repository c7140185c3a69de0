/*
 * Finishes the list footer after onPullUp found a load already running, ending that pull without a
 * new request.
 */
package com.didi.help.ui.browse;

class DelayedStopLoadingTask implements Runnable {
    final CommentListChangeListener listener;

    DelayedStopLoadingTask(CommentListChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.commentList.loadComplete();
    }
}

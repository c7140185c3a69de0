/*
 * Finishes the list footer for artworks with getBogus() of 1, which have no server comments to
 * fetch.
 */
package com.didi.help.ui.browse;

class DelayedStopRefreshTask implements Runnable {
    final CommentListChangeListener listener;

    DelayedStopRefreshTask(CommentListChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.commentList.loadComplete();
    }
}

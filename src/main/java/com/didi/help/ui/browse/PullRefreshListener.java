/*
 * Starts a friend list refresh when the list is pulled down. It sets pendingRefresh so that the
 * next update broadcast ends the pull, then calls the shared FriendListRefresher with the
 * fragment's user id and callback. Pull-up is ignored.
 */
package com.didi.help.ui.browse;

import com.didi.help.model.sync.FriendListRefresher;
import com.didi.help.ui.widget.PullListListener;

// 下拉刷新事件监听器
class PullRefreshListener implements PullListListener {
	final FriendListFragment fragment;
    PullRefreshListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown() {
        // 刷新列表
        fragment.pendingRefresh = true;
        FriendListRefresher refresher = FriendListRefresher.getInstance();
        refresher.refresh(fragment.userId, fragment.friendListCallback);
    }

    // 上拉加载更多
    @Override
    public void onPullUp() {
        // Do Nothing
    }
}

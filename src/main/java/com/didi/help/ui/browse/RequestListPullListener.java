package com.didi.help.ui.browse;

import com.didi.help.model.sync.RequestListRefresher;
import com.didi.help.ui.widget.PullListListener;

class RequestListPullListener implements PullListListener {
    final NewFriendFragment fragment;

    RequestListPullListener(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown() {
        // Set before the refresh starts, so whichever result arrives sees it and ends the pull
        // indicator.
        fragment.refreshing = true;
        RequestListRefresher.getInstance().refresh(fragment.userId, fragment.requestCallback, false);
    }

    @Override
    public void onPullUp() {
    }

}

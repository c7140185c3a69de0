/*
 * Handles refresh messages for FriendListFragment: it shows a toast and ends a pending
 * pull-to-refresh on the friend list.
 */
package com.didi.help.ui.browse;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.didi.help.R;

/**
 * Runs on the thread that owns its Looper; REFRESH_MESSAGE is the only message it acts on.
 */
class FriendListHandler extends Handler {
    final FriendListFragment fragment;

    FriendListHandler(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A fragment that is not attached has no activity for the toast, so the message is
        // dropped.
        if (!fragment.isAdded()) {
            return;
        }

        switch (msg.what) {
            case FriendListFragment.REFRESH_MESSAGE:
                Toast.makeText(fragment.getActivity(), R.string.setting_fetch_friend_list, Toast.LENGTH_SHORT).show();
                // The flag makes refreshComplete run once per pending refresh, while the toast
                // shows on every message.
                if (fragment.pendingRefresh) {
                    fragment.pendingRefresh = false;
                    fragment.friendList.refreshComplete();
                }
                break;
        }
    }
}

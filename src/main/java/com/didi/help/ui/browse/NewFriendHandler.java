/*
 * Runs on the fragment's handler thread for messages posted from request-fetch callbacks. A fetch
 * failure shows a toast and ends any pull-refresh in progress, but only while the fragment is
 * still added.
 */
package com.didi.help.ui.browse;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.didi.help.R;

class NewFriendHandler extends Handler {
    final NewFriendFragment fragment;

    NewFriendHandler(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment has been detached are dropped, so getActivity is
        // never used without an activity.
        if (fragment.isAdded()) {
            switch (msg.what) {
            // 拉取好友请求列表失败，显示提示
            case NewFriendFragment.fetchFailedWhat: {
                Toast.makeText(fragment.getActivity(), R.string.setting_fetch_friend_list, Toast.LENGTH_SHORT).show();
                if (fragment.refreshing) {
                    fragment.refreshing = false;
                    fragment.listView.refreshComplete();
                }
                break;
            }
            default:
                break;
            }
        }
    }
}

/*
 * Receives the outcome of a friend-request fetch for NewFriendFragment. Errors are logged and
 * forwarded as fetchFailedWhat to the fragment's handler.
 */
package com.didi.help.ui.browse;

import com.didi.help.model.sync.RequestListCallback;
import com.didi.help.util.Logger;

import java.util.ArrayList;

class FriendRequestCallback implements RequestListCallback {
    final NewFriendFragment fragment;

    FriendRequestCallback(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable error) {
        Logger.logError(NewFriendFragment.TAG, "Fetch Friend Request Failed!", error);
        // The toast and list reset run in NewFriendHandler on the handler's thread.
        fragment.handler.sendEmptyMessage(NewFriendFragment.fetchFailedWhat);
    }

    @Override
    public void onSuccess(ArrayList requests) {
    }
    
}

/*
 * Accepts a friend request in the background. It replies to the server, marks the request handled,
 * and adds the friend locally. On success it flips the row to the added state and publishes a
 * notice to the new friend. The task shares its fragment's account service, adapter and user id.
 * Its result handlers touch the UI only while the fragment is still added.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.RequestDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.model.sync.YunBaPublisher;
import com.didi.help.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// 添加好友
class AgreeFriendTask extends BackgroundTask {
    final NewFriendFragment fragment;

    private String friendId;
    private int position;

    /**
     * friendId is read when the task is created, from the user uuid of the request at that
     * position.
     */
    protected AgreeFriendTask(NewFriendFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        // The friend id is captured now, so the later steps reply to the requester that was shown
        // when the button was tapped.
        RequestDTO request = fragment.adapter.getRequest(position);
        friendId = request.getUser().getUuid();
    }

    @Override
    protected void doInBackground(Bundle args) throws MessageException, JSONException {
        // The server reply comes first. If it throws, the request is neither marked handled nor
        // added locally, and onError runs instead of onFinish.
        fragment.accountService.replyFriendRequest(fragment.userId, friendId);
        // The request is fetched by position again here, not captured in the constructor.
        fragment.accountService.markRequestHandled(fragment.userId, fragment.adapter.getRequest(position));
        fragment.accountService.addFriendLocal(fragment.userId, friendId);
    }

    @Override
    protected void onError(Bundle args, Throwable e) {
        Logger.logError(NewFriendFragment.TAG, "AgreeFriendTask", e);
        // Once the fragment has been detached, the error is only logged and no dialog or toast is
        // touched.
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.setting_add_friend_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFinish(Bundle args) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.setting_add_friend_complete, Toast.LENGTH_SHORT).show();
            // Status 1 is the value that FriendRequestAdapter.getView renders as an already-added,
            // disabled button.
            fragment.adapter.getRequest(position).setStatus(1);
            fragment.adapter.notifyDataSetChanged();

            try {
                // The sender's own record is loaded from the local database only to put its
                // nickname into the notice text.
                UserDTO self = fragment.accountService.loadUserFromDb(fragment.userId);
                JSONObject msgContent = new JSONObject();
                msgContent.put("user", fragment.userId);
                // The published message carries this user's id and code 3, and its text shows this
                // user's nickname. A JSONException here is only logged, after the success toast has
                // been shown.
                msgContent.put("code", 3);
                new YunBaPublisher(friendId, msgContent.toString(), fragment.getString(R.string.new_friend_agree, self.getNickname()),
                        0).publish();
            } catch (JSONException e) {
                Logger.logError(NewFriendFragment.TAG, "AgreeFriendTask", e);
            }
        }
    }
}

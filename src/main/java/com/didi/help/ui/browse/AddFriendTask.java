/*
 * Sends a friend request from the signed-in user to the creator of the fragment's artwork, saves
 * the creator locally, and on success also publishes a notice to the creator. doInBackground does
 * the request and the database write. onError and onFinish report the result, and both act only
 * while the fragment is still added. Both dismiss the progress dialog that
 * MapDetailFragment.addFriend shows.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.model.sync.YunBaPublisher;
import com.didi.help.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a friend request to the artwork's creator, then stores the creator as a local user record.
 */
class AddFriendTask extends BackgroundTask {
    final MapDetailFragment fragment;

    AddFriendTask(MapDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void doInBackground(Bundle args) throws MessageException, JSONException {
        // An empty string is passed as the third argument. If sendFriendRequest throws, the
        // creator is never saved, so no local record is written.
        fragment.userRepo.sendFriendRequest(fragment.userId, fragment.artwork.getCreatorId(), "");
        UserDTO friend = new UserDTO();
        // The friend record is built from artwork fields: uuid from getCreatorId, nickname from
        // getNickname, gender from getGender.
        friend.setUuid(fragment.artwork.getCreatorId());
        friend.setNickname(fragment.artwork.getNickname());
        friend.setGender(fragment.artwork.getGender());
        fragment.userRepo.saveUserToDb(friend);
    }

    @Override
    protected void onError(Bundle args, Throwable throwable) {
        Logger.logError(MapDetailFragment.TAG, "AddFriendTask", throwable);
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.main_add_friend_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFinish(Bundle args) {
        if (fragment.isAdded()) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.main_add_friend_complete, Toast.LENGTH_SHORT).show();
            try {
                // The sender's own stored record supplies the nickname for the notice text. The
                // JSON body carries the sender's id under "user" and code 2, and is addressed to
                // the creator's id.
                UserDTO user = fragment.userRepo.loadUserFromDb(fragment.userId);
                JSONObject content = new JSONObject();
                content.put("user", fragment.userId);
                content.put("code", 2);
                YunBaPublisher publisher = new YunBaPublisher(fragment.artwork.getCreatorId(), content.toString(),
                        fragment.getString(R.string.new_friend_request, user.getNickname()), 0);
                publisher.publish();
            } catch (JSONException e) {
                Logger.logError(MapDetailFragment.TAG, "AddFriendTask", e);
            }
        }
    }
}

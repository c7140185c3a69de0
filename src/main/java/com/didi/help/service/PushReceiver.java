package com.didi.help.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.help.model.data.ChatRepository;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ChatDTO;
import com.didi.help.model.sync.FriendListRefresher;
import com.didi.help.model.sync.MessageListRefresher;
import com.didi.help.model.sync.RequestListRefresher;
import com.didi.help.util.Logger;

import io.yunba.android.manager.YunBaManager;

import org.json.JSONObject;

/**
 * Handles the push messages: 1 a received drawing, 2 a friend request, 3 an accepted request,
 * 4 a chat message.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = UserRepository.getInstance().getUserId();
        if (userId == null) {
            return;
        }

        try {
            JSONObject message = new JSONObject(intent.getStringExtra(YunBaManager.MQTT_MSG));
            switch (message.getInt("code")) {
                case 1:
                    MessageListRefresher.getInstance().refresh(userId);
                    break;
                case 2:
                    RequestListRefresher.getInstance().refresh(userId, null, true);
                    break;
                case 3:
                    FriendListRefresher.getInstance().refresh(userId, null);
                    break;
                case 4:
                    JSONObject user = message.getJSONObject("user");
                    ChatDTO contact = new ChatDTO();
                    contact.setFriendId(user.getString("uuid"));
                    contact.setFriendName(user.getString("nickname"));
                    contact.setFriendPhoto(user.getString("photo"));
                    contact.setTopicId(message.getString("topic_id"));
                    contact.setTopicName(message.getString("topic_name"));
                    long groupId = ChatRepository.getInstance().saveContact(userId, contact);

                    ChatDTO chat = new ChatDTO();
                    chat.setGroupId(groupId);
                    chat.setSenderId(user.getString("uuid"));
                    chat.setContent(message.getString("content"));
                    chat.setDate(System.currentTimeMillis());
                    chat.setStatus(2);
                    ChatRepository.getInstance().insertChat(chat);
                    context.sendBroadcast(new Intent("INTENT_RECEIVE_MSG"));
                    break;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "Handle Push Message Failed!", e);
        }
    }
}

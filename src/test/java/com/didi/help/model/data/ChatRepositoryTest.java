package com.didi.help.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.didi.help.model.dto.ChatDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.sync.AliasManager;

import io.yunba.android.manager.YunBaManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryTest {

    private static final IMqttActionListener IGNORE = new IMqttActionListener() {
        public void onSuccess(IMqttToken token) {
        }

        public void onFailure(IMqttToken token, Throwable exception) {
        }
    };

    private Intent lastPush(Application app) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intents.get(i).getAction())) {
                return intents.get(i);
            }
        }
        return null;
    }

    @Test
    public void chatIsReceivedAsUnreadAndSentToTheFriendsAlias() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(UserRepository.class.getName() + ".USER_ID", "me").commit();
        UserDTO me = new UserDTO();
        me.setName("me");
        me.setPhone("Me");
        me.setSignature("http://127.0.0.1/me.png");
        UserRepository.getInstance().saveUserToDb(me);
        AliasManager.getInstance().refreshAlias();

        JSONObject user = new JSONObject().put("uuid", "friend").put("nickname", "Friend").put("photo", "p");
        JSONObject message = new JSONObject().put("user", user).put("code", 4)
                .put("topic_id", "art1").put("topic_name", "A picture").put("content", "hello");
        YunBaManager.publish2ToAlias(app, "me", message.toString(), null, IGNORE);
        shadowOf(Looper.getMainLooper()).idle();

        ChatRepository chats = ChatRepository.getInstance();
        assertEquals(1, chats.countUserUnread("me"));
        ChatDTO group = (ChatDTO) chats.getChatList("me").get(0);
        assertEquals("friend", group.getContent());
        assertEquals("hello", group.getExtra());
        assertEquals(1, group.getUnreadCount());
        assertEquals("INTENT_RECEIVE_MSG", shadowOf(app).getBroadcastIntents().get(
                shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        ChatDTO reply = new ChatDTO();
        reply.setTimestamp(group.getTimestamp());
        reply.setAvatarUrl("me");
        reply.setExtra("hello back");
        reply.setDuration(System.currentTimeMillis());
        reply.setStatus(1);
        chats.insertChat(reply);
        for (int i = 0; i < 100 && chats.getFirstPendingChat("me") != null; i++) {
            Thread.sleep(50);
        }
        assertEquals(null, chats.getFirstPendingChat("me"));

        YunBaManager.setAlias(app, "friend", IGNORE);
        Intent push = lastPush(app);
        assertNotNull(push);
        assertEquals("friend", push.getStringExtra(YunBaManager.MQTT_TOPIC));
        JSONObject sent = new JSONObject(push.getStringExtra(YunBaManager.MQTT_MSG));
        assertEquals(4, sent.getInt("code"));
        assertEquals("hello back", sent.getString("content"));
        assertEquals("me", sent.getJSONObject("user").getString("uuid"));
        assertEquals("art1", sent.getString("topic_id"));
    }
}

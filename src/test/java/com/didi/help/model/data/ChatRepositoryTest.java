/*
 * Sets up a signed-in user directly, through preferences and the user table, refreshes the alias,
 * then pushes a code-4 message from a friend. The message must be stored as one chat group with
 * one unread entry and broadcast as INTENT_RECEIVE_MSG. A reply inserted with status 1 into that
 * group must leave the pending queue and reach the friend as a code-4 message with the same topic
 * and the user's uuid.
 */
package com.didi.help.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.didi.help.ServerCase;
import com.didi.help.model.dto.ChatDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.sync.AliasManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChatRepositoryTest extends ServerCase {

    @Test
    public void chatIsReceivedAsUnreadAndSentToTheFriendsAlias() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The key is UserRepository's class name plus ".USER_ID". commit writes before the alias
        // refresh below reads the user.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(UserRepository.class.getName() + ".USER_ID", "me").commit();
        UserDTO me = new UserDTO();
        me.setUuid("me");
        me.setNickname("Me");
        me.setPhotoUrl("http://127.0.0.1/me.png");
        UserRepository.getInstance().saveUserToDb(me);
        // The alias is refreshed after the user is saved, so the push addressed to "me" reaches
        // this phone.
        AliasManager.getInstance().refreshAlias();

        JSONObject user = new JSONObject().put("uuid", "friend").put("nickname", "Friend").put("photo", "p");
        JSONObject message = new JSONObject().put("user", user).put("code", 4)
                .put("topic_id", "art1").put("topic_name", "A picture").put("content", "hello");
        push("me", message);
        // Idling the main looper runs the handling of the push before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        ChatRepository chats = ChatRepository.getInstance();
        assertEquals(1, chats.countUserUnread("me"));
        ChatDTO group = (ChatDTO) chats.getChatList("me").get(0);
        assertEquals("friend", group.getFriendId());
        assertEquals("hello", group.getContent());
        assertEquals(1, group.getUnreadCount());
        // Only the last broadcast is checked, since other broadcasts may come before it.
        assertEquals("INTENT_RECEIVE_MSG", shadowOf(app).getBroadcastIntents().get(
                shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        ChatDTO reply = new ChatDTO();
        reply.setGroupId(group.getGroupId());
        reply.setSenderId("me");
        reply.setContent("hello back");
        reply.setDate(System.currentTimeMillis());
        reply.setStatus(1);
        chats.insertChat(reply);
        // The reply is sent in the background. A null first pending chat means it has left the
        // queue.
        waitFor(() -> chats.getFirstPendingChat("me") == null);

        JSONObject sent = receiveAs("friend");
        assertNotNull(sent);
        assertEquals(4, sent.getInt("code"));
        assertEquals("hello back", sent.getString("content"));
        assertEquals("me", sent.getJSONObject("user").getString("uuid"));
        // topic_id comes from the received message's group, since the reply itself sets no topic.
        assertEquals("art1", sent.getString("topic_id"));
    }
}

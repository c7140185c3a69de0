/*
 * Covers chat from the browse screen through to the message list. Pressing help on one's own
 * artwork only shows a toast; on another user's artwork it opens ChatActivity with that artwork as
 * the topic. A reply pushed to Ann marks the settings button unread, appears in the message list
 * with a count of 1, and is cleared when its chat is opened. The message Ann sent is checked last,
 * in what Bob receives. The shadow application's queue of started activities is cleared first, so
 * the chat intent taken later is the one help started.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.model.data.ChatRepository;
import com.didi.help.ui.activity.ChatActivity;
import com.didi.help.ui.activity.MainActivity;
import com.didi.help.ui.chat.ChatFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends ServerCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void helpOpensAChatWhoseMessagesGoAndComeBackUnread() throws Exception {
        Host.prepare();
        final String bob = register("13800000072", "Bob");
        final String artId = publish(bob, "sky").getArtId();
        final String ann = register("13800000071", "Ann");
        publish(ann, "sea");
        // Services start once both artworks exist and before MainActivity is built.
        Host.startServices();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final TextView nickname = (TextView) main.findViewById(R.id.browse_nickname);
        // The first artwork shown is Ann's own, and the help button refuses it with the
        // talk-to-self toast.
        assertTrue(Host.runUntil(() -> nickname.getText().toString().startsWith("Ann")));
        main.findViewById(R.id.browse_help).performClick();
        assertEquals(main.getString(R.string.main_talk_to_self), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.browse_next).performClick();
        assertTrue(Host.runUntil(() -> nickname.getText().toString().startsWith("Bob")));
        main.findViewById(R.id.browse_help).performClick();
        // ChatActivity is built from the intent the help button started, so its extras give the
        // title #sky#.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(chat.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChatFragment);
        assertEquals("#sky#", ((TextView) chat.get().findViewById(R.id.chat_title)).getText().toString());
        ((EditText) chat.get().findViewById(R.id.chat_input)).setText("hi Bob");
        chat.get().findViewById(R.id.chat_send).performClick();
        chat.get().findViewById(R.id.chat_back).performClick();
        assertTrue(chat.get().isFinishing());
        // The chat activity goes through pause, stop and destroy, so it is no longer open when the
        // reply arrives.
        chat.pause().stop().destroy();

        // Bob answers, as ChatSender does on his phone
        push(ann, new JSONObject().put("code", 4).put("topic_id", artId).put("topic_name", "sky").put("content", "hello Ann")
                .put("user", new JSONObject().put("uuid", bob).put("nickname", "Bob").put("photo", "")));
        // A short run lets the push be delivered, after which the settings icon uses its unread
        // drawable.
        Host.run(200);
        ImageView setting = (ImageView) main.findViewById(R.id.browse_setting);
        assertEquals(R.drawable.btn_setting_unread, shadowOf(setting.getDrawable()).getCreatedFromResId());
        setting.performClick();
        Host.run(500);
        final ListView list = (ListView) main.findViewById(R.id.message_list_view);
        // The list must reach two rows, and the reply is checked in the second one.
        assertTrue(Host.runUntil(() -> list.getChildCount() == 2));
        View row = list.getChildAt(1);
        assertEquals("Bob", text(row, R.id.message_name));
        assertEquals("#sky#", text(row, R.id.message_topic));
        assertEquals("hello Ann", text(row, R.id.message_content));
        assertTrue(text(row, R.id.message_date).length() > 0);
        assertEquals("1", text(row, R.id.message_unread));

        // Opening the reply's chat shows both messages and brings Ann's unread count to 0.
        row.performClick();
        Activity again = Host.startNext();
        assertEquals(2, ((ListView) again.findViewById(R.id.chat_list)).getAdapter().getCount());
        assertEquals(0, ChatRepository.getInstance().countUserUnread(ann));

        // Bob finally receives Ann's "hi Bob" with code 4, the artwork's topic id and Ann as the
        // sender.
        JSONObject sent = receiveAs(bob);
        assertEquals(4, sent.getInt("code"));
        assertEquals("hi Bob", sent.getString("content"));
        assertEquals(artId, sent.getString("topic_id"));
        assertEquals(ann, sent.getJSONObject("user").getString("uuid"));
    }
}

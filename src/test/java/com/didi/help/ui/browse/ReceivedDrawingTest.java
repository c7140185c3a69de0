/*
 * Follows a drawing sent between friends. Bob uploads an image, sends Ann a message with its URL
 * and pushes code 1; the header row of Ann's message list then shows an unread count of 1,
 * notification 100 is raised, and the settings button on the browse screen switches to its unread
 * image. Tapping the header opens PaintShowActivity with Bob's nickname in its text.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.colorpaint.activity.PaintShowActivity;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReceivedDrawingTest extends ServerCase {

    @Test
    public void messageListHeaderCountsReceivedDrawingsAndOpensThem() throws Exception {
        Host.prepare();
        String bob = register("13800000082", "Bob");
        String ann = register("13800000081", "Ann");
        users.sendFriendRequest(bob, ann, "");
        users.replyFriendRequest(ann, bob);
        Host.startServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears earlier started activities so that the next one recorded is the one opened from
        // the header.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.browse_setting).performClick();
        Host.run(500);
        ListView list = (ListView) main.findViewById(R.id.message_list_view);
        // The header is row 0 of the message list, and its unread count stays invisible while
        // nothing has arrived.
        final View header = list.getChildAt(0);
        final TextView count = (TextView) header.findViewById(R.id.graffiti_msg_unread);
        assertEquals(View.INVISIBLE, count.getVisibility());

        // Bob sends Ann a drawing, as GraffitiSender does on his phone
        GraffitiManager graffiti = GraffitiManager.getInstance();
        // The first element of the array uploadGraffitiImage returns is used as the image URL.
        String url = graffiti.uploadGraffitiImage(picture())[0];
        graffiti.sendMessage(bob, ann, new JSONObject().put("type", 1).put("nickName", "Bob").put("url", url).toString());
        push(ann, new JSONObject().put("user", bob).put("code", 1));
        assertTrue(Host.runUntil(() -> count.getVisibility() == View.VISIBLE));
        assertEquals("1", count.getText().toString());
        final NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(100) != null);
        main.findViewById(R.id.setting_back).performClick();
        Host.run(500);
        ImageView setting = (ImageView) main.findViewById(R.id.browse_setting);
        // The drawable is checked by the resource id it was created from.
        assertEquals(R.drawable.btn_setting_unread, shadowOf(setting.getDrawable()).getCreatedFromResId());

        // Settings are opened again because the previous tap left them for the browse screen.
        main.findViewById(R.id.browse_setting).performClick();
        Host.run(500);
        ((ListView) main.findViewById(R.id.message_list_view)).getChildAt(0).performClick();
        Activity show = Host.startNext();
        assertTrue(show instanceof PaintShowActivity);
        assertEquals("来自 Bob", ((TextView) show.findViewById(R.id.paint_toast)).getText().toString());
    }
}

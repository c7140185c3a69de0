/*
 * Follows a friend request from the push to its acceptance. Bob's request is stored on the server
 * and a push with code 2 goes to Ann, which raises notification 101. The notification's intent
 * opens MainActivity on the request list. Tapping accept marks the row as added, makes the two
 * friends on the server and locally, and sends Bob a push back.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.ui.activity.MainActivity;
import com.didi.help.ui.widget.PullListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FriendRequestTest extends ServerCase {

    @Test
    public void requestArrivesByPushAndIsAcceptedFromTheNotification() throws Exception {
        Host.prepare();
        final String bob = register("13800000052", "Bob");
        final String ann = register("13800000051", "Ann");
        // Services are started before the push is sent so that the push is handled on Ann's side.
        Host.startServices();

        // Bob adds Ann, as AddFriendTask does on his phone
        users.sendFriendRequest(bob, ann, "");
        push(ann, new JSONObject().put("user", bob).put("code", 2));
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(101) != null);
        Notification notification = shadowOf(manager).getNotification(101);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("INTENT_BROWSER_REQUEST_LIST", open.getAction());

        // The saved intent is started directly, as tapping the notification would start it.
        final Activity main = Host.start(open);
        assertTrue(main instanceof MainActivity);
        final ListView list = ((PullListView) main.findViewById(R.id.setting_request_list)).getListView();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.new_friend_nickname)).getText().toString());
        final TextView add = (TextView) list.getChildAt(0).findViewById(R.id.new_friend_add);
        assertEquals(main.getString(R.string.setting_accept), add.getText().toString());

        add.performClick();
        // The disabled button is the sign that the accept went through; only after it are the text
        // and the server state checked.
        waitFor(() -> !add.isEnabled());
        assertEquals(main.getString(R.string.setting_already_add), add.getText().toString());
        assertTrue(users.checkFriend(bob, ann));
        assertEquals(bob, users.getFriendsLocal(ann).get(0).getUuid());
        // Bob's reply push carries code 3 and Ann's id as the user.
        JSONObject agreed = receiveAs(bob);
        assertEquals(3, agreed.getInt("code"));
        assertEquals(ann, agreed.getString("user"));
    }
}

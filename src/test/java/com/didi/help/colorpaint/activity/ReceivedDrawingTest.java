/*
 * Two registered users become friends, and the sender sends two drawings before the recipient
 * signs in on this phone. Running the service that signing in starts must deliver both drawings to
 * GraffitiManager and post notification 100. Opening the notification's intent must show the
 * viewer, clear the notification and label the drawing with its sender, gender and today's date.
 * Paging to the second drawing must leave one drawing stored, and forward must start a pad
 * addressed back to the sender with a red background.
 */
package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.model.data.GraffitiManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

public class ReceivedDrawingTest extends PadCase {

    @Test
    public void pushedDrawingsAreNotifiedShownAndForwarded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bob = register("13800000062", "Bob");
        String ann = register("13800000061", "Ann");
        users.sendFriendRequest(ann, bob, "");
        users.replyFriendRequest(bob, ann);
        GraffitiManager graffiti = GraffitiManager.getInstance();
        sendTwoDrawings(ann, bob); // as her pad does

        // Bob signs in on this phone: his alias is set and the code-1 pushes kept for it arrive
        shadowOf(app).clearStartedServices();
        // validateUser returns 1 for a correct check code; LoginTest shows 2 for a wrong one.
        assertEquals(1, users.validateUser("13800000062", checkCode("13800000062")));
        Host.startService(shadowOf(app).getNextStartedService());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both conditions are waited on together, because the stored drawings and the notification
        // may arrive in either order.
        waitFor(() -> graffiti.getGraffitis(bob).size() == 2 && shadowOf(notifications).getNotification(100) != null);

        Intent open = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
        PaintShowActivity viewer = (PaintShowActivity) Host.start(open);
        // The notification is gone as soon as the viewer has started.
        assertNull(shadowOf(notifications).getNotification(100));
        waitFor(() -> viewer.currentGraffitiPath != null);
        assertEquals("来自 Ann", ((TextView) viewer.findViewById(R.id.paint_toast)).getText().toString());
        assertEquals("女", ((TextView) viewer.findViewById(R.id.paint_sex)).getText().toString());
        assertEquals(DensityUtil.formatDate("yyyy-MM-dd", new Date()),
                ((TextView) viewer.findViewById(R.id.paint_time)).getText().toString());

        String first = viewer.currentGraffitiPath;
        // Page 1 is the second drawing. After idle, the store holds one drawing, and the viewer's
        // path changes to a new one once it is loaded.
        viewer.viewPager.setCurrentItem(1);
        idle();
        assertEquals(1, graffiti.getGraffitis(bob).size());
        waitFor(() -> viewer.currentGraffitiPath != null);
        assertNotEquals(first, viewer.currentGraffitiPath);

        viewer.findViewById(R.id.btn_forward).performClick();
        Intent forward = shadowOf(viewer).getNextStartedActivity();
        // The sendFriend extra carries the sender's id, so the forwarded pad is addressed to the
        // sender and shows btn_sendfriend2.
        assertEquals(ann, forward.getStringExtra("sendFriend"));
        PaintPadActivity pad = (PaintPadActivity) Host.start(forward);
        assertTrue(pad.findViewById(R.id.btn_sendfriend2).isShown());
        // The camera photo would be blue, so red at (160, 200) means the forwarded drawing fills
        // the background.
        assertEquals(0xffff0000, screen(pad.findViewById(R.id.graffitibg)).getPixel(160, 200));
    }
}

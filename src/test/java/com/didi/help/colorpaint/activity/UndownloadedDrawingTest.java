/*
 * The recipient syncs two drawing messages, then the server stops before the viewer opens. The
 * viewer settles with an empty currentGraffitiPath, and forward must then start nothing and leave
 * the viewer open.
 */
package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.sync.MessageListRefresher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UndownloadedDrawingTest extends PadCase {

    @Test
    public void aDrawingThatDidNotDownloadIsNotForwarded() throws Exception {
        String bob = register("13800000064", "Bob");
        String ann = register("13800000063", "Ann");
        users.sendFriendRequest(ann, bob, "");
        users.replyFriendRequest(bob, ann);
        sendTwoDrawings(ann, bob);
        assertEquals(1, users.validateUser("13800000064", checkCode("13800000064")));
        // The message list is refreshed directly instead of through the started service used in
        // ReceivedDrawingTest.
        MessageListRefresher.getInstance().refresh(bob);
        waitFor(() -> GraffitiManager.getInstance().getGraffitis(bob).size() == 2);

        // Stopping the server here means the drawings are listed in the store but the viewer
        // cannot fetch them.
        server.stop();
        PaintShowActivity viewer = (PaintShowActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), PaintShowActivity.class));
        waitFor(() -> "".equals(viewer.currentGraffitiPath));
        viewer.findViewById(R.id.btn_forward).performClick();
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(viewer.isFinishing());
    }
}

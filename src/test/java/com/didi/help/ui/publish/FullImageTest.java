/*
 * Checks that a picture returned from the paint pad shows as a thumbnail, opens full screen when
 * tapped and goes back to the thumbnail when closed. The pad itself never runs: its result is
 * handed straight to the publish activity through Robolectric.
 */
package com.didi.help.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.help.R;
import com.didi.help.colorpaint.activity.PaintPadActivity;
import com.didi.help.ui.activity.PaintPublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class FullImageTest extends PublishScreens {

    @Test
    public void padPictureOpensFullScreenAndCloseGoesBack() throws Exception {
        openPublish();
        // Grid position 8 opens the editor empty, as PresetGridTest shows.
        tap(8);
        click(R.id.add);
        // The add button opens a dialog. Its camera item starts PaintPadActivity for a result, not
        // a camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_photo_camera).performClick();
        ShadowActivity.IntentForResult pad = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(PaintPadActivity.class.getName(), pad.intent.getComponent().getClassName());
        // The pad's result, as MainFragment.publishPath gives it.
        shadowOf(publish).receiveResult(pad.intent, Activity.RESULT_OK,
                new Intent(publish, PaintPublishActivity.class).putExtra("path", picture()));
        assertTrue(shown(R.id.paintimage));

        click(R.id.paintimage);
        assertTrue(shown(R.id.full_image));
        // The full-screen view covers the editor, so the text field must not be visible while it
        // is open.
        assertFalse(shown(R.id.paintnotice));
        click(R.id.full_close);
        assertFalse(shown(R.id.full_image));
        assertTrue(shown(R.id.paintimage));
    }
}

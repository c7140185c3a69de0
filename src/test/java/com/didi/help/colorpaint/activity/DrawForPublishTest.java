/*
 * Checks the publish flow end to end. A registered user opens the publish screen, taps a grid
 * entry, chooses the camera from the add menu, and draws a stroke on the pad that opens for a
 * result. Send must finish the pad with RESULT_OK and a "path" extra naming a file in
 * FileCache.graffitiSendDir that is near white under the stroke. Handing that result back must
 * show the publish screen's paintimage view.
 */
package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ui.activity.PaintPublishActivity;
import com.didi.help.util.FileCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class DrawForPublishTest extends PadCase {

    @Test
    public void sendGivesThePicturePathBackToThePublishScreen() throws Exception {
        register("13800000051", "Ann");
        Activity publish = Robolectric.buildActivity(PaintPublishActivity.class,
                new Intent().putExtra("isSelectedNeed", true)).setup().get();
        idle();
        ((ViewGroup) publish.findViewById(R.id.publish_grid)).getChildAt(8).performClick();
        idle();
        publish.findViewById(R.id.add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_photo_camera).performClick();
        // The camera choice starts the pad for a result. The same intent is handed back in
        // receiveResult below so the publish screen matches the result to its request.
        Intent started = shadowOf(publish).getNextStartedActivityForResult().intent;
        PaintPadActivity pad = (PaintPadActivity) Host.start(started);
        shoot(pad);
        line(pad.findViewById(R.id.paintpad), 100);

        pad.findViewById(R.id.btn_sendall1).performClick();
        // Sending may finish the pad on a later loop turn, so the test waits for isFinishing
        // instead of checking at once.
        assertTrue(Host.runUntil(pad::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        File picture = new File(shadowOf(pad).getResultIntent().getStringExtra("path"));
        assertEquals(FileCache.graffitiSendDir, picture.getParentFile());
        // Pixel (100, 100) lies on the stroke drawn along y=100. near() allows for the loss in the
        // saved file's encoding.
        assertTrue(near(0xffffffff, BitmapFactory.decodeFile(picture.getPath()).getPixel(100, 100)));
        shadowOf(publish).receiveResult(started, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        idle();
        assertTrue(publish.findViewById(R.id.paintimage).isShown());
    }
}

package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.didi.help.R;
import com.didi.help.colorpaint.share.ImageShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintScreensTest {

    @Test
    public void padForAFriendOpensOnTheCameraScreen() {
        // The host's part: the device has a back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity friends = Robolectric.buildActivity(Activity.class).setup().get();

        ImageShare.startPaintPad(friends, "friend_1");
        Intent started = shadowOf(friends).getNextStartedActivity();
        PaintPadActivity pad = Robolectric.buildActivity(PaintPadActivity.class, started).setup().get();

        assertTrue(pad.findViewById(R.id.cameraview).isShown());
        assertTrue(pad.findViewById(R.id.btn_takepicture).isShown());
        assertFalse(pad.findViewById(R.id.paintpad).isShown());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void viewerWithNoReceivedDrawingCloses() {
        ActivityController<PaintShowActivity> viewer = Robolectric.buildActivity(PaintShowActivity.class).setup();

        assertTrue(viewer.get().isFinishing());
        viewer.destroy();
    }
}

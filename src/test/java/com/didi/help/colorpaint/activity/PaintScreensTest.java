/*
 * Opening the viewer of received drawings with no extras and no drawings must finish it during
 * setup. destroy then runs the rest of its lifecycle on the finishing activity.
 */
package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaintScreensTest {

    @Test
    public void viewerWithNoReceivedDrawingCloses() {
        ActivityController<PaintShowActivity> viewer = Robolectric.buildActivity(PaintShowActivity.class).setup();

        assertTrue(viewer.get().isFinishing());
        viewer.destroy();
    }
}

/*
 * Base class for the pad tests. It runs with native graphics so bitmaps hold real pixels, and
 * installs a camera shadow whose takePicture always delivers a fixed blue JPEG. Before each test
 * it prepares the host and registers camera 0 as back-facing. Its static helpers drive the UI as a
 * user would: open a pad for a friend, press the shutter once the pad has armed it, pick stickers,
 * send multi-pointer touches, draw a horizontal stroke, render a view to a bitmap, and compare
 * colours with a tolerance. Tests open a pad and call shoot before any drawing.
 */
package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.colorpaint.share.ImageShare;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The drawing pad's jobs on a device that draws for real (native graphics) and has a back camera
 * that takes a blue photo.
 */
@Config(shadows = PadCase.PhotoCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PadCase extends ServerCase {

    /** The host's camera: it delivers a JPEG photo (40x30, blue), as the device's camera does. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * The real Camera is handed to the picture callback, as a device would hand it.
         */
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // The photo is 40x30, landscape. PadForAFriendTest expects a height of 40 after the
            // pad turns it upright. Only the jpeg callback is called, and it is called
            // unconditionally, so callers must supply one.
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff0000ff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 keeps the blue close to 0xff0000ff, but the encoding is still lossy,
            // which is why later checks use near().
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Before
    public void device() throws Exception {
        Host.prepare();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Every test starts with camera id 0 registered as back-facing.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** A friend tapped in the friend list (ImageShare.startPaintPad): the camera screen. */
    static PaintPadActivity padForFriend(String friend) throws Exception {
        // A plain Activity is enough to start from. startPaintPad records the intent it starts on
        // it, and Host.start then launches that intent.
        Activity friends = Robolectric.buildActivity(Activity.class).setup().get();
        ImageShare.startPaintPad(friends, friend);
        return (PaintPadActivity) Host.start(shadowOf(friends).getNextStartedActivity());
    }

    /** The shutter, once PaintPadThread has armed it: the editor with the photo. */
    static void shoot(PaintPadActivity pad) throws Exception {
        // PaintPadActivity.bitmapPending is a static flag. The shutter is pressed only after it
        // turns true, and the assert fails the test if it never does.
        assertTrue(Host.runUntil(() -> PaintPadActivity.bitmapPending));
        pad.findViewById(R.id.btn_takepicture).performClick();
        idle();
        // Rendering the pad here, right after the photo is taken, means its buffers exist before
        // the caller draws on it.
        screen(pad.findViewById(R.id.paintpad));
    }

    static View popup() {
        // Both the thickness and the sticker popups are read here as the application's latest
        // popup window, so each must be opened just before this is called.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the stickers popup, taps sticker i of its first page and lets the popup close. */
    static void sticker(PaintPadActivity pad, int i) throws Exception {
        pad.findViewById(R.id.btn_sickers).performClick();
        idle();
        ((ViewGroup) ((ViewGroup) popup().findViewById(R.id.viewpager)).getChildAt(0)).getChildAt(i).performClick();
        Host.run(300);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fingers on a view as the touch screen reports them: x, y of each pointer. */
    static void touch(View view, int action, float... xy) {
        // xy holds x, y pairs. An odd trailing value is dropped because n rounds down, and each
        // pointer's id equals its index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now. The action is passed unchanged, so a
        // two-pointer ACTION_MOVE stays a plain move. The event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A stroke from (20, y) to (200, y). */
    static void line(View pad, float y) {
        // The stroke moves 20 → 100 → 200, so points such as (60, y) and (150, y) lie on its
        // segments.
        touch(pad, MotionEvent.ACTION_DOWN, 20, y);
        touch(pad, MotionEvent.ACTION_MOVE, 100, y);
        touch(pad, MotionEvent.ACTION_MOVE, 200, y);
        touch(pad, MotionEvent.ACTION_UP, 200, y);
    }

    /** What the screen shows of a view (drawing it also makes the pad's buffers, as on a phone). */
    static Bitmap screen(View view) {
        // A view with zero width or height makes createBitmap throw, so the view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Colours equal up to JPEG's loss. */
    static boolean near(int expected, int actual) {
        // Each of red, green and blue must differ by less than 16 out of 255, and alpha is
        // ignored. For example, 0xfff2f2f2 is near white (difference 13), but 0xffefefef is not
        // (difference 16).
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }
}

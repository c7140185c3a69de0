package com.didi.help.colorpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.didi.help.R;

import org.junit.Test;

import java.io.File;

public class PadForAFriendTest extends PadCase {

    @Test
    public void photoOrGalleryPictureBecomesTheBackground() throws Exception {
        PaintPadActivity pad = padForFriend("friend_1");
        assertTrue(pad.findViewById(R.id.cameraview).isShown());
        shoot(pad);
        assertTrue(pad.findViewById(R.id.paintpad).isShown());
        ImageView background = pad.findViewById(R.id.graffitibg);
        Bitmap photo = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertEquals(40, photo.getHeight()); // turned upright
        assertEquals(0xff0000ff, screen(background).getPixel(160, 200));

        // BACK in the editor goes back to the camera, and stays there
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(pad.findViewById(R.id.cameraview).isShown());

        pad.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(pad).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(pad).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture()))));
        idle();
        assertTrue(pad.findViewById(R.id.touchview).isShown());
        pad.findViewById(R.id.btn_picok).performClick();
        idle();
        assertTrue(pad.findViewById(R.id.paintpad).isShown());
        assertEquals(0xffff0000, screen(background).getPixel(160, 200));
    }
}

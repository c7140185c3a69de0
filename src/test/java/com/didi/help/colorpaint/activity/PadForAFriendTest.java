/*
 * Follows a pad opened for a friend through both ways of getting a background. First, the camera
 * photo must show upright and blue in graffitibg. Then, after BACK returns to the camera, a
 * gallery pick four screens wide and high must show in touchview no wider than the screen. Once
 * confirmed with btn_picok, the pick must become the red background.
 */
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
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.image.ThumbnailDecoder;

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
        // The camera delivers 40x30, so a height of 40 means the photo was turned a quarter turn.
        assertEquals(40, photo.getHeight()); // turned upright
        assertEquals(0xff0000ff, screen(background).getPixel(160, 200));

        // BACK in the editor goes back to the camera, and stays there
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(pad.findViewById(R.id.cameraview).isShown());

        pad.findViewById(R.id.btn_picture).performClick();
        // The pick request is read off the pad and the same intent is passed back to
        // receiveResult, so the result is matched to it.
        Intent pick = shadowOf(pad).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a picture four screens wide and high is decoded at a quarter of its size
        Bitmap large = Bitmap.createBitmap(4 * DensityUtil.getScreenWidth(pad), 4 * DensityUtil.getScreenHeight(pad),
                Bitmap.Config.ARGB_8888);
        large.eraseColor(0xffff0000);
        File picked = File.createTempFile("picture", ".png");
        ThumbnailDecoder.saveBitmap(large, picked);
        // The result carries a file Uri for the temporary file written just above.
        shadowOf(pad).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertTrue(pad.findViewById(R.id.touchview).isShown());
        ImageView touchView = pad.findViewById(R.id.touchview);
        // Four screens wide decoded at a quarter gives exactly the screen width, so this bound is
        // met with equality at best.
        assertTrue(((BitmapDrawable) touchView.getDrawable()).getBitmap().getWidth() <= DensityUtil.getScreenWidth(pad));
        pad.findViewById(R.id.btn_picok).performClick();
        idle();
        assertTrue(pad.findViewById(R.id.paintpad).isShown());
        // (160, 200) was blue from the photo before the pick, so red here shows the picked picture
        // replaced it.
        assertEquals(0xffff0000, screen(background).getPixel(160, 200));
    }
}

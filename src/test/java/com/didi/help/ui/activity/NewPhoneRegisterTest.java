/*
 * Registers an unknown phone number through LoginActivity. Once the code is accepted the setup
 * screen appears, and a photo is picked from the gallery and cropped by feeding results back
 * through the shadow activity. The profile form is then validated and submitted. The stored user
 * must carry the nickname, gender 2, an age above zero and a photo URL on the local server.
 */
package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.didi.help.R;
import com.didi.help.model.dto.UserDTO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class NewPhoneRegisterTest extends SignInScreens {

    @Test
    public void newPhoneRegistersWithProfile() throws Exception {
        start();
        type(R.id.input_verify_number, enterPhone("13900000002"));
        click(R.id.btn_verify_next);
        // An unknown number leads to the setup screen instead of finishing, so the test waits for
        // its start button to exist.
        waitFor(() -> activity.findViewById(R.id.btn_setup_start) != null);

        click(R.id.img_setup_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_photo_gallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Choosing the gallery starts a pick intent. Its result is fed back, and the app then
        // starts a crop intent, whose result carries a 200 by 200 bitmap under the data extra.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        // Submitting without a nickname is refused with a toast, and nothing is sent.
        click(R.id.btn_setup_start);
        assertTrue(toasted(R.string.login_nickname_empty));
        type(R.id.input_setup_nickname, "Newbie");
        click(R.id.text_setup_age);
        Dialog ages = ShadowDialog.getLatestDialog();
        // Confirming the age dialog without changing it still yields an age above zero.
        ages.findViewById(R.id.btn_age_ok).performClick();
        click(R.id.btn_setup_woman);
        click(R.id.btn_setup_start);
        waitFor(activity::isFinishing);

        UserDTO user = signedInUser();
        assertEquals("Newbie", user.getNickname());
        // Pressing the woman button stores gender 2.
        assertEquals(2, user.getGender());
        assertTrue(user.getAge() > 0);
        // The cropped photo is uploaded, so its URL points at the local server's files path.
        assertTrue(user.getPhotoUrl().startsWith("http://127.0.0.1:7777/files/"));
    }
}

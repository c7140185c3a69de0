/*
 * Checks editing the profile from the settings menu: a new avatar from the gallery and from the
 * camera, each passed on to a crop activity; age and gender chosen from scrolling menus; and a
 * nickname that must not be blank. Saving returns to the settings fragment and broadcasts
 * INTENT_UPDATE_PERSON_INFO. The test then compares the locally stored user before and after
 * re-reading it from the server.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.image.ThumbnailDecoder;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.ui.widget.SelectListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class ModifyInfoTest extends SettingScreens {

    /**
     * Taps one option of the open dialog and returns the intent that tap started for a result; the
     * test answers it with receiveResult.
     */
    private Intent dialogChoice(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Scrolls a menu's list to a row, then confirms. */
    private void choose(int list, int position, int ok) throws Exception {
        ((SelectListView) ShadowDialog.getLatestDialog().findViewById(list)).setSelectedPosition(position);
        Host.run(200);
        ShadowDialog.getLatestDialog().findViewById(ok).performClick();
    }

    @Test
    public void avatarNicknameAgeAndGenderAreSavedOnTheServerAndHere() throws Exception {
        openSettings("13800000104");
        String oldAvatar = users.loadUserFromDb(uid).getPhotoUrl();
        menu(R.id.menu_person_info);

        // the gallery gives a picture, which goes to the crop
        click(R.id.person_head);
        Uri picked = Uri.fromFile(new File(picture()));
        shadowOf(main).receiveResult(dialogChoice(R.id.menu_photo_gallery), Activity.RESULT_OK, new Intent().setData(picked));
        // The picked URI is passed on unchanged as the crop's data.
        assertEquals(picked, shadowOf(main).getNextStartedActivityForResult().intent.getData());
        // the camera writes its photo where the app asked, which goes to the crop
        click(R.id.person_head);
        Intent camera = dialogChoice(R.id.menu_photo_camera);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI ends in a media id, and Host.MediaProvider.files maps that id to
        // the file the photo has to be written to.
        ThumbnailDecoder.saveBitmap(bitmap(0xff00ff00), Host.MediaProvider.files.get((int) ContentUris.parseId(output)));
        // A null result intent matches a camera that only writes to the output file.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop's input decodes to the same solid colour the camera step wrote, which shows the
        // crop reads that file.
        assertEquals(0xff00ff00, BitmapFactory.decodeFile(crop.getData().getPath()).getPixel(1, 1));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(0xff0000ff)));

        click(R.id.person_age);
        // Row 29 of the age list is stored as age 30, and row 1 of the gender list as gender 2, as
        // the checks below show.
        choose(R.id.age_select_list, 29, R.id.btn_age_ok);
        click(R.id.person_gender);
        choose(R.id.gender_select_list, 1, R.id.btn_gender_ok);

        EditText nickname = (EditText) main.findViewById(R.id.person_nickname_input);
        nickname.setText(" ");
        click(R.id.person_save);
        assertTrue(toasted(R.string.login_nickname_empty));
        nickname.setText("Annie");
        click(R.id.person_save);
        assertTrue(toasted(R.string.person_save_complete));
        assertTrue(top() instanceof SettingFragment);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "INTENT_UPDATE_PERSON_INFO".equals(i.getAction())));

        // The user in here is read before fetchUserInfo overwrites the stored copy with the
        // server's, so matching values prove both the local save and the upload.
        UserDTO here = users.loadUserFromDb(uid);
        users.fetchUserInfo(uid);
        UserDTO there = users.loadUserFromDb(uid);
        for (UserDTO user : new UserDTO[] {here, there}) {
            assertEquals("Annie", user.getNickname());
            assertEquals(30, user.getAge());
            assertEquals(2, user.getGender());
        }
        assertNotEquals(oldAvatar, there.getPhotoUrl());
        assertEquals(here.getPhotoUrl(), there.getPhotoUrl());
    }
}

/*
 * Checks what the welcome screen does with saved update info. A saved newer version opens
 * UpdateActivity, whose install button hands the APK to the system installer. A stale version
 * leads to MainActivity and the info is cleared. afterWelcome saves the VersionDTO, runs the
 * welcome screen for two simulated seconds and returns the intent it started.
 */
package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.VersionDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static Intent afterWelcome(int versionCode, File apk) throws Exception {
        VersionDTO version = new VersionDTO();
        version.setVersionName("2.0");
        version.setVersionCode(versionCode);
        version.setReleaseNotes("");
        version.setApkPath(apk.getPath());
        UserRepository.getInstance().saveUpdateInfo(version);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.run(2000);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void newerSavedVersionOpensTheInstallerAndStaleInfoIsCleared() throws Exception {
        Host.prepare();
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2.0_5.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});

        // A saved version code of 5 makes the welcome screen start UpdateActivity.
        UpdateActivity update = (UpdateActivity) Host.start(afterWelcome(5, apk));
        update.findViewById(R.id.update_install).performClick();
        // Install starts a view intent for the APK file with the package-archive MIME type, and
        // the update screen finishes.
        Intent installer = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(update.isFinishing());

        // A saved version code of 1 is treated as not newer, so the welcome screen goes to
        // MainActivity and removes the saved info.
        assertEquals(MainActivity.class.getName(), afterWelcome(1, apk).getComponent().getClassName());
        assertNull(UserRepository.getInstance().getUpdateInfo());
    }
}

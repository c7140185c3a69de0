/*
 * Checks the update item of the settings menu. An APK file named for a newer version is put in the
 * server's APK folder and Wi-Fi is reported as connected. Tapping the update item must then start
 * UpdateActivity and save that version.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ui.activity.UpdateActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

public class UpdateCheckTest extends SettingScreens {

    @Test
    public void newerVersionOnTheServerIsSavedAndOpensUpdateActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the device is on Wi-Fi
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // The file name carries the version: the 5 after the underscore is the version code
        // asserted at the end. The three bytes are only file contents.
        Files.write(new File(server.getApkFolder(), "2.0_5.apk").toPath(), new byte[]{1, 2, 3});
        openSettings("13800000103");
        menu(R.id.menu_update);
        // The activity starts asynchronously, so the test polls Robolectric's record of started
        // activities. getNextStartedActivity removes each intent it returns, so any earlier starts
        // are passed over until UpdateActivity appears.
        assertTrue(Host.runUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && UpdateActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // The saved update info must carry code 5, taken from the file name 2.0_5.apk.
        assertEquals(5, users.getUpdateInfo().getVersionCode());
    }
}

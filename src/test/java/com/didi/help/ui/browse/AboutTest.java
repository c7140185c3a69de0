/*
 * Opens settings as a signed-in user and checks the About page. It must show version name 1.0, and
 * three taps on the logo must toast the channel and version code.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.didi.help.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends SettingScreens {

    @Test
    public void versionNameAndThreeLogoTapsShowChannelAndVersionCode() throws Exception {
        openSettings("13800000101");
        menu(R.id.menu_about);
        assertEquals(main.getString(R.string.about_version, "1.0"),
                ((TextView) main.findViewById(R.id.about_version)).getText().toString());
        for (int i = 0; i < 3; i++) {
            click(R.id.about_logo);
        }
        assertEquals("local: 1", ShadowToast.getTextOfLatestToast());
    }
}

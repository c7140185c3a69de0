/*
 * Base for the settings tests. openSettings registers a user, starts MainActivity through Host and
 * taps the browse screen's settings button, then leaves uid and main set for the other helpers, so
 * it must run first. Each tap is followed by Host.run so that the screen's resulting work can
 * finish before the test looks at it.
 */
package com.didi.help.ui.browse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signed in, MainActivity as the app starts it, its settings opened from the browse screen; one job per subclass. */
public abstract class SettingScreens extends ServerCase {
    protected String uid;
    protected MainActivity main;

    /** Signs a new user in, starts MainActivity and taps the browse screen's settings button. */
    protected void openSettings(String phone) throws Exception {
        Host.prepare();
        uid = register(phone, "Ann");
        main = (MainActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.run(1000);
        click(R.id.browse_setting);
    }

    protected void click(int id) throws Exception {
        main.findViewById(id).performClick();
        Host.run(500);
    }

    /** Taps an item of the settings screen's more menu. */
    protected void menu(int id) throws Exception {
        click(R.id.setting_more);
        // The menu items sit in the popup's own view, not in main's, so the item is looked up in
        // the latest popup window that Robolectric recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Host.run(500);
    }

    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected boolean toasted(int id) throws Exception {
        return Host.runUntil(() -> ShadowToast.showedToast(main.getString(id)));
    }
}

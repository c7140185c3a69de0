/*
 * Base class for the sign-in tests. It holds the LoginActivity under test and offers steps that
 * act on its views by resource id. Every click and type drains the main looper, so any toast or
 * view change the action causes is visible as soon as the step returns.
 */
package com.didi.help.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.model.dto.UserDTO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity as the app starts it, with the local server in-process; one job per subclass. */
public abstract class SignInScreens extends ServerCase {

    /**
     * Set by start, or by a subclass that builds the activity itself. Every helper reads it.
     */
    Activity activity;

    void start() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The message is formatted with the given args, so toasts with placeholders are matched on
     * their full text.
     */
    boolean toasted(int id, Object... args) {
        return ShadowToast.showedToast(activity.getString(id, args));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Phone screen, then the code screen sends the code; returns the code the server logged. */
    String enterPhone(String phone) throws Exception {
        type(R.id.input_phone_number, phone);
        click(R.id.btn_phone_next);
        // Sending the code runs in the background. The test waits for the send-complete toast
        // before asking for the logged code.
        waitFor(() -> toasted(R.string.login_send_complete));
        return loggedCode(phone);
    }

    /**
     * Reads the signed-in user back from the local database, using the current user id.
     */
    UserDTO signedInUser() {
        return users.loadUserFromDb(users.getUserId());
    }
}

package com.didi.help.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.didi.help.AppContext;
import com.didi.help.R;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.UserDTO;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** LoginActivity as the app starts it, with the local server in-process; one job per subclass. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignInScreens {

    LocalServer server;
    Activity activity;
    final UserRepository users = UserRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(7777);
        Settings.Secure.putString(AppContext.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void start() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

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
    String enterPhone(String phone) throws InterruptedException {
        type(R.id.input_phone_number, phone);
        click(R.id.btn_phone_next);
        waitFor(() -> toasted(R.string.login_send_complete));
        String prefix = "check code for " + phone + ": ";
        for (String line : server.log) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length());
            }
        }
        throw new AssertionError("no check code");
    }

    UserDTO signedInUser() {
        return users.loadUserFromDb(users.getUserId());
    }
}

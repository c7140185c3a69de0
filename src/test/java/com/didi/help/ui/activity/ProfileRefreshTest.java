/*
 * Checks how the welcome screen handles a stored user id. If the server knows the id, the profile
 * is refreshed from the local server and the user stays signed in; if not, the user is signed out.
 * The id is written straight into default shared preferences under the key UserRepository reads.
 * The user is created beforehand by a raw HTTP POST to the server's phoneRegister endpoint. In
 * both cases the welcome screen must still go on to MainActivity.
 */
package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.data.UserRepository;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ProfileRefreshTest {

    private static void signIn(String userId) {
        // commit writes synchronously, unlike apply, so the id is stored before the welcome screen
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(UserRepository.class.getName() + ".USER_ID", userId).commit();
    }

    /**
     * Opens the welcome screen and waits for its message to become the given one; then it goes on.
     */
    private static void welcome(int message) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView messageView = (TextView) welcome.findViewById(R.id.welcome_msg);
        // Polls the looper until the status text equals the expected message. Then it runs one
        // more simulated second so the screen can start MainActivity.
        assertTrue(Host.runUntil(() -> welcome.getString(message).equals(messageView.getText().toString())));
        Host.run(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileIsLoadedFromTheServerOrTheUserIsSignedOut() throws Exception {
        LocalServer server = LocalServer.start(7777);
        try {
            Host.prepare();
            HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:7777/push/colortalkuser/api/v1/phoneRegister").openConnection();
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write("{\"phoneNum\":\"13800000001\",\"nickName\":\"Ann\",\"age\":30,\"gender\":2}".getBytes(StandardCharsets.UTF_8));
            }
            // The registration response holds the new user's uuid inside its data object.
            String uuid = new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getString("uuid");
            UserRepository users = UserRepository.getInstance();

            // With a known uuid, the profile is refreshed and saved locally, and the id stays set.
            signIn(uuid);
            welcome(R.string.welcome_update_info_complete);
            assertEquals("Ann", users.loadUserFromDb(uuid).getNickname());
            assertEquals(uuid, users.getUserId());

            // The server has never issued this id, so the refresh fails and the stored id is
            // cleared.
            signIn("nobody");
            welcome(R.string.welcome_update_info_failed);
            assertNull(users.getUserId());
        } finally {
            server.stop();
        }
    }
}

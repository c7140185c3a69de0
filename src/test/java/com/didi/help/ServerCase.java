/*
 * Base for tests that drive the app's repositories against LocalServer on port 7777, started
 * before each test and stopped after. Helpers register users, publish artwork and send drawings in
 * the screens' own steps. They then block in waitFor, which idles the main looper until work done
 * elsewhere reports back. Check codes are read from server.log. Pushes go out and come back
 * through YunBaManager and the broadcasts recorded on the shadow application.
 */
package com.didi.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import com.didi.help.image.ThumbnailDecoder;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.GraffitiDraftDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.task.TaskListener;

import io.yunba.android.manager.YunBaManager;

import localserver.LocalServer;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs each test against the local server in-process and does the steps the app's screens do. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    protected LocalServer server;
    protected UserRepository users;

    @Before
    public void startServer() throws Exception {
        // The host's part: a device id, as a phone has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The same port StartApp uses; the server runs in this process for the length of one test.
        server = LocalServer.start(7777);
        users = UserRepository.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Asks for a check code and reads it from the server's log (there is no SMS). */
    protected String checkCode(String phone) throws Exception {
        users.getCheckCode(phone);
        return loggedCode(phone);
    }

    /** The last check code that the server logged for the phone. */
    protected String loggedCode(String phone) {
        String code = null;
        // Keeps the last match, so after several requests for one phone the newest code wins; null
        // when none was logged. The code is the text after the last space, e.g. check code for
        // 555: 1234 gives 1234.
        for (String line : server.log) {
            if (line.startsWith("check code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** A new phone signs in as LoginVerifyTask and RegisterTask do; returns the new user id. */
    protected String register(String phone, String nickname) throws Exception {
        // The test requires 0 from validateUser before any registering is attempted.
        assertEquals(0, users.validateUser(phone, checkCode(phone)));
        UserDTO user = new UserDTO();
        user.setPhoneNum(phone);
        user.setNickname(nickname);
        user.setAge(20);
        user.setGender(2);
        // The photo is uploaded first, so registerByPhone receives the url that the server
        // returned.
        user.setPhotoUrl(users.uploadImage(bitmap(0xff00ff00)));
        users.registerByPhone(user);
        // The id is read back from the repository after registering.
        return users.getUserId();
    }

    protected static Bitmap bitmap(int color) {
        // Tiny and single-coloured, so encoding and uploading stay quick.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    protected static String picture() throws Exception {
        // A new temp file each call, so drafts never share one; nothing here deletes it.
        File file = File.createTempFile("picture", ".png");
        ThumbnailDecoder.saveBitmap(bitmap(0xffff0000), file);
        return file.getPath();
    }

    /** Publishes a picture at the cached location as PaintPublishFragment does; returns the row once sent. */
    protected ArtworkDTO publish(final String uid, String text) throws Exception {
        // Saved before publishing as the cached location; its province, city and county pieces
        // match the address PCD set below.
        users.saveLbs(new JSONObject().put("latitude", 39.9).put("longitude", 116.4)
                .put("province", "P").put("city", "C").put("county", "D"));
        final ArtworkRepository artworks = ArtworkRepository.getInstance();
        ArtworkDTO artwork = new ArtworkDTO();
        // unknown marks the row as not yet sent; the wait below ends once the send replaces it.
        artwork.setArtId("unknown");
        artwork.setType(1);
        artwork.setContent(text);
        artwork.setAddress("PCD");
        artwork.setCreatorId(uid);
        artwork.setNickname(users.loadUserFromDb(uid).getNickname());
        artwork.setBogus(1);
        // The local row id ties the draft to this artwork through setArtworkId.
        final long id = artworks.insertArtwork(uid, artwork);
        GraffitiDraftDTO draft = new GraffitiDraftDTO();
        draft.setFriendIds(uid);
        draft.setType(1);
        draft.setPath(picture());
        draft.setContent(text);
        draft.setArtworkId(String.valueOf(id));
        // Saving the draft starts the send; the artwork row changes only when it finishes.
        GraffitiManager.getInstance().saveGraffitiDraft(uid, draft);
        waitFor(() -> !"unknown".equals(artworks.getArtworkById(uid, id).getArtId()));
        return artworks.getArtworkById(uid, id);
    }

    /** from sends two drawings to a friend, as MainFragment.publishPath does; returns once both are sent. */
    protected static void sendTwoDrawings(final String from, String to) throws Exception {
        final GraffitiManager graffiti = GraffitiManager.getInstance();
        // Both drafts are queued before waiting; getGraffitiDraft returning null is taken as the
        // queue having emptied.
        for (int i = 0; i < 2; i++) {
            GraffitiDraftDTO draft = new GraffitiDraftDTO();
            draft.setFriendIds(to);
            draft.setPath(picture());
            draft.setType(1);
            graffiti.saveGraffitiDraft(from, draft);
        }
        waitFor(() -> graffiti.getGraffitiDraft(from) == null);
    }

    /** The other user's push to alias, as YunBaPublisher sends it. */
    protected static void push(String alias, JSONObject message) {
        // IGNORE drops the publish outcome, so a failed publish shows only as nothing received.
        YunBaManager.publish2ToAlias(RuntimeEnvironment.getApplication(), alias, message.toString(), null, IGNORE);
    }

    /** Plays the user with this alias on this device: returns the last message kept for it. */
    protected static JSONObject receiveAs(String alias) throws Exception {
        // Switching the alias makes this device receive as that user before the broadcasts are
        // searched.
        YunBaManager.setAlias(RuntimeEnvironment.getApplication(), alias, IGNORE);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches newest first, so the latest message whose topic equals the alias is returned;
        // null when none matched.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (alias.equals(sent.get(i).getStringExtra(YunBaManager.MQTT_TOPIC))) {
                return new JSONObject(sent.get(i).getStringExtra(YunBaManager.MQTT_MSG));
            }
        }
        return null;
    }

    /**
     * Drops both outcomes; tests check results by other means.
     */
    private static final IMqttActionListener IGNORE = new IMqttActionListener() {
        public void onSuccess(IMqttToken token) {
        }

        public void onFailure(IMqttToken token, Throwable exception) {
        }
    };

    /** Idles the main looper until done holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // 500 rounds of idle, check and a 20 ms sleep make about 10 s. The sleep lets other
        // threads post, and the check follows each idle, so a condition already true still idles
        // once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, which ends the test.
        fail("timed out");
    }

    /** Records how a task ended. */
    public static class Result extends TaskListener {
        /**
         * Volatile so a flag set on the task's thread is seen by the polling loop.
         */
        public volatile boolean done;
        public volatile boolean ok;

        @Override
        protected void onSuccess() {
            // Success sets both flags; onError below sets only done, leaving ok false.
            ok = done = true;
        }

        @Override
        protected void onError() {
            done = true;
        }

        public Result await() throws Exception {
            // Returns this so a caller can chain, e.g. await().ok.
            waitFor(() -> done);
            return this;
        }
    }
}

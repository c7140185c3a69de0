/*
 * Tests two ways of signing in through the shared users helper. With a phone number, a wrong check
 * code returns 2 and leaves no user, while the logged code returns 1 and gives back the same uid
 * after logout. Signing in twice with one other account gives the same uid. After logout,
 * fetchUserInfo through DataManager must set the user id again, and a profile edit with an
 * uploaded avatar must come back unchanged from the server.
 */
package com.didi.help.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.didi.help.ServerCase;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.task.DataManager;
import com.didi.help.net.NetworkClient;

import org.junit.Test;

import java.io.File;

public class LoginTest extends ServerCase {

    @Test
    public void phoneSignsInWithTheLoggedCheckCodeOnly() throws Exception {
        // A code is requested first, so the wrong code below is rejected against a real pending
        // code. The return value is not used here.
        checkCode("13800000001");
        assertEquals(2, users.validateUser("13800000001", "x"));
        assertNull(users.getUserId());

        String uid = register("13800000001", "Ann");
        assertEquals("Ann", users.loadUserFromDb(uid).getNickname());

        users.logout();
        assertEquals(1, users.validateUser("13800000001", checkCode("13800000001")));
        assertEquals(uid, users.getUserId());
    }

    @Test
    public void otherLoginThenFetchAndModifyProfile() throws Exception {
        UserDTO account = new UserDTO();
        account.setUuid("qq_open_id");
        account.setNickname("Bob");
        users.loginWithOtherAccount(account, 2);
        String uid = users.getUserId();
        users.loginWithOtherAccount(account, 2);
        // A second sign-in with the same account must reuse the uid, not create a new user.
        assertEquals(uid, users.getUserId());

        users.logout();
        Result fetch = new Result();
        DataManager.getInstance().fetchUserInfo(10000, fetch, uid);
        // The fetch is asynchronous; await blocks until the Result is filled, then ok is checked.
        assertTrue(fetch.await().ok);
        assertEquals(uid, users.getUserId());

        UserDTO me = users.loadUserFromDb(uid);
        me.setNickname("Bobby");
        me.setPhotoUrl(users.uploadImage(bitmap(0xff0000ff)));
        users.modifyUser(me);
        users.fetchUserInfo(uid);
        UserDTO saved = users.loadUserFromDb(uid);
        assertEquals("Bobby", saved.getNickname());
        assertEquals(me.getPhotoUrl(), saved.getPhotoUrl());

        File avatar = File.createTempFile("avatar", ".png");
        new NetworkClient().downloadFile(saved.getPhotoUrl(), avatar, 30000, null);
        // Pixel (1, 1) of the downloaded avatar must be the uploaded blue, so the saved photo URL
        // points to that image.
        assertEquals(0xff0000ff, BitmapFactory.decodeFile(avatar.getPath()).getPixel(1, 1));
    }
}

/*
 * Saves a user and one friend of it through UserRepository and reads them back: the user by id,
 * the friend list with uuid, nickname and gender, and the friend check.
 */
package com.didi.help.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.help.model.dto.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    /**
     * Fills every field. The photo URL is built from the uuid, so each user gets its own.
     */
    private static UserDTO user(String uuid, String nickname) {
        UserDTO user = new UserDTO();
        user.setUuid(uuid);
        user.setUserType(1);
        user.setNickname(nickname);
        user.setPhotoUrl("http://127.0.0.1/" + uuid + ".png");
        user.setAge(20);
        user.setGender(2);
        return user;
    }

    @Test
    public void savedUserAndFriendAreReadBackThroughTheViews() {
        UserRepository store = UserRepository.getInstance();
        store.saveUserToDb(user("me", "Me"));
        ArrayList<UserDTO> friends = new ArrayList<UserDTO>();
        friends.add(user("friend_1", "Friend"));
        store.saveFriends("me", friends);

        assertEquals("Me", store.loadUserFromDb("me").getNickname());
        ArrayList<UserDTO> local = store.getFriendsLocal("me");
        assertEquals(1, local.size());
        assertEquals("friend_1", local.get(0).getUuid());
        assertEquals("Friend", local.get(0).getNickname());
        // Gender 2, set in user(), must survive the round trip through the store.
        assertEquals(2, local.get(0).getGender());
        assertTrue(store.isFriendLocal("me", "friend_1"));
    }
}

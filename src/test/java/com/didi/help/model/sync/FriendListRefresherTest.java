/*
 * Follows a friend request from one registered user to another. The request refresher stores it
 * locally with its sender and message. The reply steps leave no pending request on the server and
 * mark the local copy handled. Refreshing both friend lists then makes each user the other's only
 * friend.
 */
package com.didi.help.model.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.help.ServerCase;
import com.didi.help.model.dto.RequestDTO;

import org.junit.Test;

public class FriendListRefresherTest extends ServerCase {

    @Test
    public void requestIsListedRepliedAndBothBecomeFriends() throws Exception {
        final String ann = register("13800000011", "Ann");
        final String bob = register("13800000012", "Bob");

        users.sendFriendRequest(bob, ann, "hi");
        RequestListRefresher.getInstance().refresh(ann, null, false);
        // The refresh runs in the background, so the test waits until the request appears locally.
        waitFor(() -> users.getRequestsLocal(ann).size() == 1);
        RequestDTO request = users.getRequestsLocal(ann).get(0);
        assertEquals(bob, request.getUser().getUuid());
        assertEquals("Bob", request.getUser().getNickname());
        assertEquals("hi", request.getMessage());

        // as AgreeFriendTask does
        users.replyFriendRequest(ann, bob);
        users.markRequestHandled(ann, request);
        users.addFriendLocal(ann, bob);
        assertTrue(users.fetchFriendRequests(ann).isEmpty());
        // markRequestHandled leaves the request in the local list with status 1 instead of
        // removing it.
        assertEquals(1, users.getRequestsLocal(ann).get(0).getStatus());

        FriendListRefresher.getInstance().refresh(ann, null);
        FriendListRefresher.getInstance().refresh(bob, null);
        // Both refreshes run in the background, and the test waits on the second user's list
        // before reading both.
        waitFor(() -> users.getFriendsLocal(bob).size() == 1);
        assertEquals("Ann", users.getFriendsLocal(bob).get(0).getNickname());
        assertEquals(bob, users.getFriendsLocal(ann).get(0).getUuid());
        assertEquals(1, users.getFriendsLocal(ann).size());
        assertTrue(users.checkFriend(bob, ann));
    }
}

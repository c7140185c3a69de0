/*
 * Fetches the friend list for one user, saves it, broadcasts INTENT_UPDATE_FRIEND_LIST and then
 * passes the list to the callback's onSuccess. If the fetch or the save throws, the steps after it
 * are skipped. The error goes to onError, or to the log when there is no callback.
 */
package com.didi.help.model.sync;

import android.content.Intent;

import com.didi.help.util.Logger;

import java.util.ArrayList;

class RefreshFriendTask implements Runnable {
	
	final FriendListRefresher owner;
	private String userId;
	private FriendListCallback callback;
	
	protected RefreshFriendTask(FriendListRefresher owner, String userId, FriendListCallback callback) {
		this.owner = owner;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void run() {
		ArrayList friends;
		try {
			friends = owner.store.fetchFriends(userId);
			owner.store.saveFriends(userId, friends);
			
			Intent intent = new Intent("INTENT_UPDATE_FRIEND_LIST");
			owner.context.sendBroadcast(intent);
			
			if (callback != null) {
				callback.onSuccess(friends);
			}
		} catch (Throwable e) {
			if (callback != null) {
				callback.onError(e);
			} else {
				Logger.logError(FriendListRefresher.tag, "Refresh Friend List Error!", e);
			}
		}
	}

}

/*
 * Fetches a user's friend requests and saves them only when the list is not empty. The
 * INTENT_UPDATE_REQUEST_LIST broadcast and the onSuccess callback still happen for an empty list.
 * Failures go to onError, or to the log when there is no callback.
 */
package com.didi.help.model.sync;

import android.content.Intent;

import com.didi.help.util.Logger;
import com.didi.help.util.NotificationHelper;

import java.util.ArrayList;

class RefreshRequestTask implements Runnable {

	final RequestListRefresher owner;
	private String userId;
	private RequestListCallback callback;
	private boolean forceRefresh;

	protected RefreshRequestTask(RequestListRefresher owner, String userId,
			RequestListCallback callback, boolean forceRefresh) {
		this.owner = owner;
		this.userId = userId;
		this.callback = callback;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void run() {
		try {
			ArrayList requests = owner.store
					.fetchFriendRequests(userId);
			if (!requests.isEmpty()) {
				owner.store.saveFriendRequests(userId, requests);
				// With forceRefresh set, a non-empty result also shows a notification; an empty
				// result never does.
				if (forceRefresh) {
					NotificationHelper.showFriendRequestNotification();
				}
			}

			Intent intent = new Intent("INTENT_UPDATE_REQUEST_LIST");
			owner.context.sendBroadcast(intent);

			if (callback != null) {
				callback.onSuccess(requests);
			}
		} catch (Throwable e) {
			if (callback != null) {
				callback.onError(e);
			} else {
				Logger.logError(RequestListRefresher.tag,
						"Refresh Friend Request Error!", e);
			}
		}
	}

}

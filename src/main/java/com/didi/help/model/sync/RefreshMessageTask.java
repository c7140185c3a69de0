/*
 * Fetches the messages for one user and handles each one by the type field of its JSON content.
 * For type 1, the sender must be a friend, found locally or by a server check. It then saves the
 * graffiti URL with the sender and timestamp, broadcasts INTENT_UPDATE_GRAFFITI_MSG and shows a
 * notification.
 */
package com.didi.help.model.sync;

import android.content.Intent;

import com.didi.help.model.dto.MessageDTO;
import com.didi.help.util.Logger;
import com.didi.help.util.NotificationHelper;

import java.util.ArrayList;

import org.json.JSONObject;

class RefreshMessageTask implements Runnable {

	final MessageListRefresher owner;
	private String userId;

	protected RefreshMessageTask(MessageListRefresher owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		try {
			ArrayList<MessageDTO> msgs = owner.store.fetchMessages(userId);
			for (MessageDTO msgDto : msgs) {
				// Each message has its own try, so one with bad JSON or no type is logged and the
				// rest are still handled.
				try {
					JSONObject json = new JSONObject(msgDto.getContent());
					int type = json.getInt("type");
					switch (type) {
					case 1: {
						// isFriendLocal is checked first; checkFriend runs only when it returns
						// false.
						if (owner.store.isFriendLocal(userId, msgDto.getSenderId())
								|| owner.store.checkFriend(userId,
										msgDto.getSenderId())) {
							owner.graffitiStore.saveGraffiti(userId,
									msgDto.getSenderId(), json.getString("url"),
									msgDto.getTimestamp());

							Intent intent = new Intent("INTENT_UPDATE_GRAFFITI_MSG");
							owner.context.sendBroadcast(intent);
							
							NotificationHelper.showGraffitiNotification();
						}
						break;
					}
					}
				} catch (Throwable e) {
					Logger.logError(MessageListRefresher.tag,
							"Refresh Message List Failed", e);
				}
			}
		} catch (Throwable e) {
			Logger.logError(MessageListRefresher.tag,
					"Refresh Message List Failed", e);
		}
	}
}

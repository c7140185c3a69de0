/*
 * Resends pending chats as push messages on one background thread. wakeUp starts the thread on its
 * first call and after that sets woken and notifies it. On each pass, when a user id is stored and
 * a network is available, it takes the first pending chat and builds a JSON message holding the
 * sender's uuid, nickname and photo with the topic and content. It publishes that to the friend's
 * alias and resets the chat's status, and repeats until no chat is pending. The thread then waits
 * for the next wakeUp, and an interrupt ends it.
 */
package com.didi.help.model.sync;

import android.content.Context;

import com.didi.help.AppContext;
import com.didi.help.R;
import com.didi.help.model.data.ChatRepository;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ChatDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.util.Logger;
import com.didi.help.util.NetworkUtils;

import org.json.JSONObject;

public class ChatSender extends Thread {
	public static final String tag = ChatSender.class.getSimpleName();

	private static ChatSender instance;

	private Context context;
	private UserRepository store;
	private ChatRepository chatStore;

	private boolean running;
	/** Set by a wakeUp that finds the thread busy, so the pass that follows does not wait. */
	private boolean woken;

	private ChatSender() {
		context = AppContext.getAppContext();
		store = UserRepository.getInstance();
		chatStore = ChatRepository.getInstance();
		running = false;
	}

	public static ChatSender getInstance() {
		if (instance == null) {
			instance = new ChatSender();
		}

		return instance;
	}

	public synchronized void wakeUp() {
		if (running) {
			synchronized (this) {
				woken = true;
				notify();
			}
		} else {
			running = true;
			start();
		}
	}

	@Override
	public void run() {
		running = true;

		try {
			while (true) {
				String userId = store.getUserId();
				// The user is loaded before the null check on userId, and its fields are used only
				// inside the send loop.
				UserDTO userDto = store.loadUserFromDb(userId);
				if (userId != null && NetworkUtils.isNetworkAvailable()) {
					ChatDTO chatDto = null;
					while (true) {
						chatDto = chatStore.getFirstPendingChat(userId);

						if (chatDto == null) {
							break;
						}

						try {
							// Resend YunBa Message
							JSONObject user = new JSONObject();
							user.put("uuid", userDto.getUuid());
							user.put("nickname", userDto.getNickname());
							user.put("photo", userDto.getPhotoUrl());

							JSONObject jsonMsg = new JSONObject();
							jsonMsg.put("user", user);
							jsonMsg.put("code", 4);
							jsonMsg.put("topic_id", chatDto.getTopicId());
							jsonMsg.put("topic_name", chatDto.getTopicName());
							jsonMsg.put("content", chatDto.getContent());

							// The alias is the chat's friend id. uuid_topic_id joins userId and
							// topicId, so "u1" and "t9" give "u1t9".
							new YunBaPublisher(chatDto.getFriendId(), jsonMsg
									.toString(), context.getString(
									R.string.new_msg, userDto.getNickname()),
									4, userId
											+ chatDto.getTopicId()).publish();
						} catch (Throwable e) {
							Logger.logError(tag, "Send YunBa Msg Error!", e);
						}

						// This runs whether or not building or publishing threw; the inner loop
						// ends only when getFirstPendingChat returns null.
						chatStore.resetChatStatus(chatDto.getChatId());

					}
				}

				synchronized (this) {
					if (!woken) this.wait();
					woken = false;
				}

			}

		} catch (InterruptedException e) {
			running = false;
			return;
		}
	}

}

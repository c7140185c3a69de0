/*
 * Fetches a user's messages off the calling thread. refresh queues a RefreshMessageTask on a
 * single-thread executor, so refreshes run one after another. The task uses this object's context,
 * user store and graffiti store.
 */
package com.didi.help.model.sync;

import android.content.Context;

import com.didi.help.AppContext;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.data.UserRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageListRefresher {
	public static final String tag = MessageListRefresher.class.getSimpleName();

	Context context;

	UserRepository store;
	
	GraffitiManager graffitiStore;
	
	/**
	 * Created once in the constructor and never shut down in this class.
	 */
	private ExecutorService executor;

	private static MessageListRefresher instance = null;

	private MessageListRefresher() {
		context = AppContext.getAppContext();
		store = UserRepository.getInstance();
		graffitiStore = GraffitiManager.getInstance();
		executor = Executors.newSingleThreadExecutor();
	}

	public static MessageListRefresher getInstance() {
		if (instance == null) {
			instance = new MessageListRefresher();
		}

		return instance;
	}

	public void refresh(String userId) {
		executor.execute(new RefreshMessageTask(this, userId));
	}
}

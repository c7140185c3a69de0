/*
 * Refreshes a user's friend list off the calling thread. refresh queues a RefreshFriendTask on one
 * single-thread executor, so refreshes run one at a time in the order they were asked. The task
 * reads the context and store from this object.
 */
package com.didi.help.model.sync;

import android.content.Context;

import com.didi.help.AppContext;
import com.didi.help.model.data.UserRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FriendListRefresher {

	public static final String tag = FriendListRefresher.class.getSimpleName();
	
	Context context;
	UserRepository store;
	
	private static FriendListRefresher instance = null;
	
	private ExecutorService executor;
	
	private FriendListRefresher() {
		context = AppContext.getAppContext();
		store = UserRepository.getInstance();
		executor = Executors.newSingleThreadExecutor();
	}
		
	public static FriendListRefresher getInstance() {
		if (instance == null) {
			instance = new FriendListRefresher();
		}
		
		return instance;
	}
	
	public void refresh(String userId, FriendListCallback callback) {
		executor.execute(new RefreshFriendTask(this, userId, callback));
	}
}

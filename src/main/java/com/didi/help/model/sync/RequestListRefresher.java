/*
 * Refreshes a user's friend requests off the calling thread. refresh queues a RefreshRequestTask,
 * carrying the callback and the forceRefresh flag, on one single-thread executor, so refreshes run
 * in order. The task uses this object's context and store.
 */
package com.didi.help.model.sync;

import android.content.Context;

import com.didi.help.AppContext;
import com.didi.help.model.data.UserRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestListRefresher {
	public static final String tag = RequestListRefresher.class.getSimpleName();
	
	Context context;
	UserRepository store;
	
	private ExecutorService executor;
	
	private static RequestListRefresher instance = null;
	
	private RequestListRefresher() {
		context = AppContext.getAppContext();
		store = UserRepository.getInstance();
		executor = Executors.newSingleThreadExecutor();
	}
	
	public static RequestListRefresher getInstance() {
		if (instance == null) {
			instance = new RequestListRefresher();
		}
		
		return instance;
	}
	
	public void refresh(String userId, RequestListCallback callback, boolean forceRefresh) {
		executor.execute(new RefreshRequestTask(this, userId, callback, forceRefresh));
	}
}

/*
 * Keeps one single-thread executor per tag, so tasks submitted under the same tag run in order,
 * one at a time. getExecutor creates an executor on first use, or after the stored one was shut
 * down. shutdownAll stops and clears every executor and makes every later submit do nothing.
 */
package com.didi.help.model.sync;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
	private boolean shutdown = false;

	private HashMap executors = new HashMap();
	
	private ExecutorService getExecutor(String tag) {
		ExecutorService executor = (ExecutorService) executors.get(tag);
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
			executors.put(tag, executor);
		}
		return executor;
	}
	
	public void shutdownAll() {
		shutdown = true;
		for (ExecutorService executor : (Collection<ExecutorService>)executors.values()) {
			if (executor != null)
				executor.shutdownNow();
		}
		
		executors.clear();
	}

	public void shutdown(String tag) {
		ExecutorService executor = (ExecutorService) executors.remove(tag);
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	public void submit(String tag, BackgroundTask task) {
		if (!shutdown)
			getExecutor(tag).execute(task);
	}
}

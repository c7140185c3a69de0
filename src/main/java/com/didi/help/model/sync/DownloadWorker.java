/*
 * Runs queued downloads one at a time on a single thread. enqueue wraps the URL in a DownloadTask
 * and pushes it, starting the thread on the first call. run waits on the stack while it is empty,
 * pops the newest task and runs it outside the lock.
 */
package com.didi.help.model.sync;

import com.didi.help.util.FileCache;
import com.didi.help.net.NetworkClient;

import java.io.File;
import java.util.Stack;

public class DownloadWorker extends Thread {
	public static final String tag = DownloadWorker.class.getSimpleName();
	
	NetworkClient downloader = new NetworkClient();
	
	File cacheDir = FileCache.getGraffitiDir();
	
	/**
	 * Last in, first out: the most recently queued URL is downloaded first.
	 */
	private final Stack queue = new Stack();
	
	private boolean running = false;
	
	private static DownloadWorker instance = null;
	
	private DownloadWorker() {
	}
	
	public static DownloadWorker getInstance() {
		if (instance == null) {
			instance = new DownloadWorker();
		}
		
		return instance;
	}
	
	public void enqueue(String url, DownloadListener listener, boolean wifiOnly) {
		DownloadTask task = new DownloadTask(this, url, listener, wifiOnly);
		if (running) {
			synchronized (queue) {
				queue.push(task);
				queue.notify();
			}
		} else {
			queue.push(task);
			running = true;
			start();
		}
	}
	
	@Override
	public void run() {
		running = true;
		while (true) {
			try {
				DownloadTask task = null;
				synchronized (queue) {
					while (queue.isEmpty()) {
						queue.wait();
					}
					
					task = (DownloadTask) queue.pop();
				}
				
				task.run();
			} catch (InterruptedException e) {
				running = false;
				return;
			}
		}
	}
}

/*
 * Fetches one URL into the worker's cache directory and reports to an optional listener. run
 * derives the file name from the URL, and a file already present completes at once. Otherwise a
 * network check and the optional Wi-Fi check come first, then downloadFile is called with 30000
 * and this task, which forwards progress through onProgress. Every failure goes to the listener's
 * onError or, when there is no listener, to the log.
 */
package com.didi.help.model.sync;

import com.didi.help.util.FileNameUtils;
import com.didi.help.util.Logger;
import com.didi.help.util.NetworkType;
import com.didi.help.util.NetworkUtils;
import com.didi.help.net.ProgressListener;

import java.io.File;
import java.io.IOException;

class DownloadTask implements ProgressListener, Runnable {

	final DownloadWorker worker;
	
	private String url;
	
	private DownloadListener listener;
	
	private boolean wifiOnly;
	
	@Override
	public void onProgress(String url, long finished, long total) {
		if (listener != null) {
			listener.onProgress(url, finished, total);
		}
	}
	

	protected DownloadTask(DownloadWorker worker, String url,  DownloadListener listener, boolean wifiOnly) {
		this.worker = worker;
		this.url = url;
		this.listener = listener;
		this.wifiOnly = wifiOnly;
	}
	
	@Override
	public void run() {
		try {
			// If the directory is missing and cannot be created, run returns without any callback.
			if (worker.cacheDir.isDirectory() || worker.cacheDir.mkdirs()) {
				String fileName = FileNameUtils.getFileName(url);
				File file = new File(worker.cacheDir, fileName);
				
				// Already Cached
				if (file.exists() && file.isFile()) {
				} else {
					if (!NetworkUtils.isNetworkAvailable()) {
						throw new IOException("Network Invalid!");
					}
					
					// With wifiOnly set and no Wi-Fi, nothing is downloaded and the listener hears an
					// error rather than onComplete.
					if (wifiOnly && NetworkUtils.getNetworkType() != NetworkType.WIFI) {
						throw new IOException("Wifi Invalid!");
					} else {
						worker.downloader.downloadFile(url, file, 30000, DownloadTask.this);
					}
				}
				if (listener != null) {
					listener.onComplete(url, file.getPath());
				}
			}
		} catch (Throwable e) {
			if (listener != null) {
				listener.onError(e);
			} else {
				Logger.logError(DownloadWorker.tag, "download", e);
			}
		}
		
	}

}

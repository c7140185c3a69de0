package com.didi.help.image;

import com.didi.help.util.Logger;
import com.didi.help.net.ProgressListener;

import java.io.File;

class DownloadTask implements ProgressListener, Runnable {

	final ThumbnailLoader loader;

	String url;

	File file;

	ThumbnailCallback listener;

	Throwable error;

	private int progress;

	protected DownloadTask(ThumbnailLoader loader, String url, File file, ThumbnailCallback listener) {
		
		this.loader = loader;
		
		progress = 0;
		
		this.url = url;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public void onProgress(String url, long size, long total) {
		// Example: 60 of 200 bytes gives 30.
		int percent = (int) ((size * 100) / total);

		// Only rises of more than 5 points are posted (6, 12, 18 …), so at most 16 progress
		// messages reach the main thread.
		if (percent - progress > 5) {
			progress = percent;
			ThumbnailLoader.mainHandler.obtainMessage(10000, percent, 0, this)
					.sendToTarget();
		}
	}

	@Override
	public void run() {
		try {
			// A file that an earlier task already downloaded is not fetched again, but its
			// listener still hears that it is complete.
			if (!file.exists() || !file.isFile()) {
				Logger.logDebug(ThumbnailLoader.TAG, String.format("Download Url: %s", url));
				ThumbnailLoader.networkClient.downloadFile(url, file, 30000, this);
			}
			ThumbnailLoader.mainHandler.obtainMessage(10001, this).sendToTarget();
		}
		catch (Throwable ex) {
			Logger.logError(ThumbnailLoader.TAG, "Download Bitmap Failed!", ex);
			// Stored before posting so the handler can pass it to onError.
			this.error = ex;
			ThumbnailLoader.mainHandler.obtainMessage(10002, this).sendToTarget();
		}
	}
}

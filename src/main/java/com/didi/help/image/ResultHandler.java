package com.didi.help.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.help.util.Logger;

/**
 * Runs on the main looper so listener calls arrive on the UI thread. The codes 10000, 10001 and
 * 10002 match those posted by DownloadTask, and arg1 carries the percent.
 */
final class ResultHandler extends Handler {

	ResultHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.obj != null && msg.obj instanceof DownloadTask) {
			DownloadTask task = (DownloadTask) msg.obj;

			if (task.listener != null) {

				switch (msg.what) {

				// progress
				case 10000:
					Logger.logDebug(ThumbnailLoader.TAG, String.format("PROGRESS: %s", task.url));
					task.listener.onProgress(task.url, msg.arg1);
					break;

				// complete
				case 10001:
					Logger.logDebug(ThumbnailLoader.TAG, String.format("Complete: %s", task.url));
					task.listener.onComplete(task.url, task.file.getPath());
					break;

				// error
				case 10002:
					Logger.logDebug(ThumbnailLoader.TAG, String.format("FAIL: %s", task.url));
					task.listener.onError(task.url, task.error);
					break;
				}
			}
		}
	}
}

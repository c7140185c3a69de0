package com.didi.help.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.didi.help.net.NetworkClient;
import com.didi.help.util.FileCache;
import com.didi.help.util.Logger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {

	public static final String TAG = ThumbnailLoader.class.getSimpleName();

	static NetworkClient networkClient = new NetworkClient();

	static Handler mainHandler = new ResultHandler(Looper.getMainLooper());

	private ExecutorService executor;

	public ThumbnailLoader() {
		// One worker thread, so queued downloads run one at a time in order.
		executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Returns a bitmap only on a disk hit. On a miss it queues a download and returns null, and
	 * the callback later gives the original file's path, so the caller must call again for the
	 * thumbnail.
	 */
	public Bitmap loadThumb(String url, int maxWidth, int maxHeight, ThumbnailCallback listener) {
		Logger.logDebug(TAG, String.format("Load Thumb With URL: %s, %s, %s", url, maxWidth,
				maxHeight));

		if (url == null) {
			return null;
		}

		Bitmap bitmap = null;

		try {
			// get cached bitmap file
			File thumbFile = FileCache.getSizedBitmapFile(url, maxWidth, maxHeight);
			File fileOriginal = FileCache.getBitmapFile(url);

			if (thumbFile.exists() && thumbFile.isFile()) {
				// file cache exist, load from file cache
				Logger.logDebug(TAG, String.format("Thumb Already Exist: %s", thumbFile.getPath()));
				bitmap = BitmapFactory.decodeFile(thumbFile.getPath());
			}
			else {
				if (fileOriginal.exists() && fileOriginal.isFile()) {
					// original file cached, build the thumb from it and save it
					Logger.logDebug(TAG, String.format("Save Thumb: %s", thumbFile.getPath()));
					bitmap = ThumbnailDecoder.decodeThumbnail(fileOriginal.getPath(), maxWidth,
							maxHeight);
					// The thumbnail is saved so the next call for this size decodes it directly;
					// if saving throws, the catch returns null even though decoding worked. An
					// original that does not decode leaves no thumbnail file behind.
					if (bitmap != null) {
						ThumbnailDecoder.saveBitmap(bitmap, thumbFile);
					}
				}
				else {
					// file cache not exist, start download task
					queueDownload(url, fileOriginal, listener);
				}
			}
		}
		catch (Throwable ex) {
			Logger.logError(TAG, "Load Thumb Failed!", ex);
			bitmap = null;
		}

		return bitmap;
	}

	public void shutdown() {
		// Interrupts the running download, which stops at its next per-chunk interrupt check.
		executor.shutdownNow();
	}

	public void queueDownload(String url, File file, ThumbnailCallback listener) {
		if (url != null) {
			DownloadTask task = new DownloadTask(this, url, file, listener);
			executor.execute(task);
		}
	}

}

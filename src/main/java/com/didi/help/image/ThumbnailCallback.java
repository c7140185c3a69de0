package com.didi.help.image;

/**
 * Called on the main thread; onComplete gets the downloaded original file, not a thumbnail.
 */
public interface ThumbnailCallback {
	void onProgress(String url, int percent);

	void onError(String url, Throwable ex);

	void onComplete(String url, String filePath);
}

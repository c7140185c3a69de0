package com.didi.help.net;

/**
 * Called once per body byte on the thread running the request; total may be -1.
 */
public interface UploadProgressListener {
	void onProgress(String url, long progress, long total);
}

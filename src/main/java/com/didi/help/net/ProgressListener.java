package com.didi.help.net;

/**
 * Progress is cumulative bytes; total is -1 when the length is unknown. Called on the downloading
 * thread.
 */
public interface ProgressListener {
	void onProgress(String url, long progress, long total);
}

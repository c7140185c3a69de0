/*
 * Callbacks a DownloadTask makes on the worker's thread for one URL.
 */
package com.didi.help.model.sync;

public interface DownloadListener {
	
	void onProgress(String url, long finished, long total);
	
	void onComplete(String url, String fileName);
	
	void onError(Throwable e);
		
}

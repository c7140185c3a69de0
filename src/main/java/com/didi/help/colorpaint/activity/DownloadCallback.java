/*
 * Turns download events for one page view into Messages for the activity's handler, so
 * PaintShowHandler updates the view instead of this callback; progress is ignored.
 */
package com.didi.help.colorpaint.activity;

import android.os.Message;
import android.view.View;

import com.didi.help.model.sync.DownloadListener;
import com.didi.help.util.Logger;

class DownloadCallback implements DownloadListener {
	final PaintShowActivity activity;
	final View itemView;
	final String graffitiUrl;

	DownloadCallback(PaintShowActivity activity, View view, String url) {
		this.activity = activity;
		this.itemView = view;
		this.graffitiUrl = url;
	}

	@Override	//DownloadListener
	public void onProgress(String url, long current, long total) {
	}

	@Override	//DownloadListener
	public void onComplete(String url, String localPath) {
		Logger.logDebug("info"," onDownCompletee "+url);
		// If either the url or the local path is missing, nothing is sent and the view keeps its
		// wait indicator.
		if (url != null && localPath != null) {
			Message message = new Message();
			message.what = activity.downloadSuccessWhat;
			message.obj = new DownloadResult(activity, itemView, url, localPath);
			activity.handler.sendMessage(message);
		}
	}

	@Override	//DownloadListener
	public void onError(Throwable e) {
		Message message = new Message();
		message.what = activity.downloadErrorWhat;
		// onError receives no url, so the url captured at construction identifies the page.
		message.obj = new DownloadResult(activity, itemView, graffitiUrl, null);
		activity.handler.sendMessage(message);
	}
}

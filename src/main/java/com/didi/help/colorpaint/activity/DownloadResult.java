/*
 * Message payload from DownloadCallback to PaintShowHandler: the page view, the requested url as
 * remoteKey, and the local file, which is null after a failed download.
 */
package com.didi.help.colorpaint.activity;

import android.view.View;

class DownloadResult {
	final PaintShowActivity activity;
	View itemView;
	String localPath;
	String remoteKey;

	public DownloadResult(PaintShowActivity activity, View view, String remoteKey, String localPath) {
		this.activity = activity;
		this.itemView = view;
		this.remoteKey = remoteKey;
		this.localPath = localPath;
	}
}

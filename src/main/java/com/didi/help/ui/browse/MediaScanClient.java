/*
 * Registers one image file with the media scanner. startScan stores the path and connects; the
 * connected callback scans that path as a JPEG, and completion disconnects. The path lives in a
 * field, so it has to be set before the connection callback fires.
 */
package com.didi.help.ui.browse;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

// 照相完成后显示图片
class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection scanner;
	private String imagePath;

	public MediaScanClient(Context appContext) {
		scanner = new MediaScannerConnection(appContext, this);
	}

	public void startScan(String imagePath) {
		this.imagePath = imagePath;
		scanner.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		scanner.scanFile(imagePath, "image/jpg");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		scanner.disconnect();
	}
}

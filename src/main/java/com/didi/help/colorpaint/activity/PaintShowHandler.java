/*
 * Applies download outcomes on the handler's thread by switching on code 1 for success and 2 for
 * failure. These must match PaintShowActivity's downloadSuccessWhat and downloadErrorWhat, and
 * other codes are ignored. Success decodes the file into the page's image and records the path.
 * Failure reveals the page's error layout and its retry button.
 */
package com.didi.help.colorpaint.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.didi.help.R;
import com.didi.help.colorpaint.util.BitmapDecoder;
import com.didi.help.util.Logger;

class PaintShowHandler extends Handler {
	final PaintShowActivity activity;
	
	PaintShowHandler(PaintShowActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			DownloadResult successResult = (DownloadResult)message.obj;
			String localPath = successResult.localPath;
			String remoteKey = successResult.remoteKey;
			View view = successResult.itemView;
			Logger.logDebug("info", " setImageBitmap "+view+" "+localPath);
			// The file is decoded through BitmapDecoder with the activity as context and shown in
			// the page's show view, then the wait indicator is hidden.
			Bitmap bitmap = BitmapDecoder.decodeFile(activity, localPath);
			ImageView image = (ImageView)view.findViewById(R.id.show);
			image.setImageBitmap(bitmap);
			view.findViewById(R.id.wait).setVisibility(View.GONE);
			activity.downloadedPaths.put(remoteKey, localPath);
			// Only the shown graffiti's result sets the forward path; the prefetched next page's
			// path waits in downloadedPaths until GraffitiPageListener shows that page.
			if (activity.currentUrl != null && remoteKey != null && activity.currentUrl.equals(remoteKey)) {
				Logger.logDebug("info", " mCurrentGraffitiPath "+localPath);
				activity.currentGraffitiPath = localPath;
			}
			break;
		case 2:
			DownloadResult errResult = (DownloadResult)message.obj;
			remoteKey = errResult.remoteKey;
			view = errResult.itemView;
			view.findViewById(R.id.wait).setVisibility(View.GONE);
			view.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
			if (activity.currentUrl != null && remoteKey != null && activity.currentUrl.equals(remoteKey)) {
				// An empty string rather than null marks a failed download of the shown graffiti;
				// the isEmpty check in onClick refuses to forward in either case.
				activity.currentGraffitiPath = "";
				Logger.logDebug("info", " err mCurrentGraffitiPath "+null);
			}
			break;
		}
	}
}

/*
 * Retries a failed page download: it swaps the error layout for the wait indicator and enqueues
 * the same url into the same view again, with a new DownloadCallback on each click.
 */
package com.didi.help.colorpaint.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.didi.help.R;

class RetryClickListener implements OnClickListener {
	final PaintShowActivity activity;
	final View itemView;
	final String graffitiUrl;

	RetryClickListener(PaintShowActivity activity, View view, String url) {
		this.activity = activity;
		this.itemView = view;
		this.graffitiUrl = url;
	}
	@Override
	public void onClick(View v) {
		itemView.findViewById(R.id.error_layout).setVisibility(View.GONE);
		itemView.findViewById(R.id.wait).setVisibility(View.VISIBLE);
		activity.loadImage(itemView, graffitiUrl);
	}
}

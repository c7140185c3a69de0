/*
 * Attached to every page view, so any tap on a page shows or hides both info bars.
 */
package com.didi.help.colorpaint.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleClickListener implements OnClickListener {
	final PaintShowActivity activity;

	ToggleClickListener(PaintShowActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.toggleBottomBar();
	}
}

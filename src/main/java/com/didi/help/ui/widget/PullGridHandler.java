package com.didi.help.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Performs scroll calls on the handler's thread for runnables that compute them in the background.
 */
class PullGridHandler extends Handler {

	final PullGridView gridView;
	
	PullGridHandler(PullGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PullGridView.SCROLL_MESSAGE: // smooth scroll of the pull view
			gridView.smoothScrollTo(msg.arg1, msg.arg2);
			break;
		case PullGridView.FLING_MESSAGE: // fling step of the inner grid
			gridView.gridView.smoothScrollBy(msg.arg1, msg.arg2);
			break;
		}
	}
}

package com.didi.help.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Performs scroll calls on the handler's thread for runnables that compute them in the background.
 */
class PullListHandler extends Handler {

	final private PullListView listView;
	
	PullListHandler(PullListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PullListView.SCROLL_MESSAGE: // smooth scroll of the pull view
			listView.smoothScrollTo(msg.arg1, msg.arg2);
			break;
		case PullListView.FLING_MESSAGE: // fling step of the inner list
			listView.listView.smoothScrollBy(msg.arg1, msg.arg2);
			break;
		}
	}
}

/*
 * Selects the first list item if any, then pulls the header by pullDistance and releases it, as a
 * drag and lift would.
 */
package com.didi.help.ui.widget;

class PullListScrollToTopRunnable implements Runnable {
	final PullListView listView;
	
	PullListScrollToTopRunnable(PullListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void run() {
		if (listView.listView.getCount() > 0) {
			listView.listView.setSelection(0);
		}
		listView.onPullScrolled(0, -listView.pullDistance);
		listView.onHeaderRelease();
		
	}
}

/*
 * Jumps the grid to its first item, then pulls the header by pullThreshold and releases it, as a
 * finger pull and lift would.
 */
package com.didi.help.ui.widget;

class PullGridScrollToTopRunnable implements Runnable {
	final PullGridView gridView;

	PullGridScrollToTopRunnable(PullGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		if (gridView.gridView.getCount() > 0) {
			gridView.gridView.setSelection(0);
		}
		gridView.updateHeader(0, -gridView.pullThreshold);
		gridView.releaseHeader();
		
	}
}

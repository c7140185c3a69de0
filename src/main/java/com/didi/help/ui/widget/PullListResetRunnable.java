/*
 * Puts the pull list back at rest. It records the part heights as distances, shows the pull
 * prompt, hides the refresh parts and scrolls the header view out of sight.
 */
package com.didi.help.ui.widget;

import android.view.View;

class PullListResetRunnable implements Runnable {	
	final PullListView listView;
	
	PullListResetRunnable(PullListView listView) {
		this.listView = listView;
	}
	@Override
	public void run() {
		// These heights come from laid-out views and are 0 if this runs before layout.
		listView.pullDistance = listView.headerPullLayout.getHeight();
		listView.refreshDistance = listView.headerRefreshLayout.getHeight();
		listView.loadDistance = listView.footerRefreshLayout.getHeight();
		
		listView.headerPullLayout.setVisibility(View.VISIBLE);
		listView.headerPullLayout.setEnabled(true);
		listView.headerRefreshLayout.setVisibility(View.GONE);
		listView.headerRefreshLayout.setEnabled(false);
		listView.footerRefreshProgress.setVisibility(View.GONE);
		listView.footerRefreshProgress.setEnabled(false);
		
		
		listView.scrollTo(0, listView.headerView.getHeight());

		if (listView.headerView.isEnabled()) {
			listView.headerView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the header view's height, so the scroll above still
			// hides exactly the header.
			listView.headerView.setVisibility(View.INVISIBLE);
		}
		if (listView.footerView.isEnabled()) {
			listView.footerView.setVisibility(View.VISIBLE);
		} else {
			listView.footerView.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * Returns the pull grid to rest. It stores the part heights as offsets, shows the pull prompt,
 * hides the refresh parts and scrolls the header out of sight.
 */
package com.didi.help.ui.widget;

import android.view.View;

class PullGridResetRunnable implements Runnable {

	final PullGridView gridView;
	
	PullGridResetRunnable(PullGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		// Heights come from laid-out views and are 0 if this runs before layout.
		gridView.pullThreshold = gridView.headerPullLayout.getHeight();
		gridView.refreshOffset = gridView.headerRefreshLayout.getHeight();
		gridView.loadOffset = gridView.footerRefreshLayout.getHeight();
		
		gridView.headerPullLayout.setVisibility(View.VISIBLE);
		gridView.headerPullLayout.setEnabled(true);
		gridView.headerRefreshLayout.setVisibility(View.GONE);
		gridView.headerRefreshLayout.setEnabled(false);
		gridView.footerRefreshProgress.setVisibility(View.GONE);
		gridView.footerRefreshProgress.setEnabled(false);
		
		
		gridView.scrollTo(0, gridView.header.getHeight());

		if (gridView.header.isEnabled()) {
			gridView.header.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the header's height, so the scroll above still
			// hides exactly the header.
			gridView.header.setVisibility(View.INVISIBLE);
		}
		if (gridView.footer.isEnabled()) {
			gridView.footer.setVisibility(View.VISIBLE);
		} else {
			gridView.footer.setVisibility(View.INVISIBLE);
		}
	}

}

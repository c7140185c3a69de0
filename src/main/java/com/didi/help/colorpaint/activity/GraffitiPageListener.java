/*
 * Advances the graffiti list when the user swipes. The list's first two entries mirror the pager's
 * pages: index 0 is shown and index 1 is next. Reaching page 1 deletes the shown graffiti and
 * drops it from the list, makes the next one current, appends a view for the one after, and
 * returns to page 0 without animation.
 */
package com.didi.help.colorpaint.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.didi.help.model.dto.GraffitiDTO;

import java.util.ArrayList;

class GraffitiPageListener implements OnPageChangeListener {
	final PaintShowActivity activity;
	final ArrayList graffitis;
	
	GraffitiPageListener(PaintShowActivity activity, ArrayList graffitis) {
		this.activity = activity;
		this.graffitis = graffitis;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position <= 0 ) return;		// only react when the next page was reached

		if (graffitis.size() > 0) {
			activity.removeGraffiti((GraffitiDTO)graffitis.get(0));	//index 0 is showing
			graffitis.remove(0);
		}
		if (graffitis.size() > 0) {
			activity.currentGraffiti = (GraffitiDTO) graffitis.get(0);
			if (activity.currentGraffiti != null) {
				activity.currentUrl = activity.currentGraffiti.getGraffitiUrl();
				// This is null while that download is still running; PaintShowHandler fills it in
				// when the result arrives, since currentUrl now matches.
				activity.currentGraffitiPath = activity.downloadedPaths.get(activity.currentUrl);
			}
	        activity.showInfo(activity.currentGraffiti);
		}
        if (graffitis.size() > 1) {
        	View view = activity.createItemView(((GraffitiDTO)graffitis.get(1)).getGraffitiUrl());	//index 1 is next
        	// E.g. list A,B,C becomes B,C, and the pages become B's existing view plus a new view
        	// for C.
        	activity.pagerAdapter.dropFirstAndAppend(view);
        } else {
        	activity.pagerAdapter.dropFirstAndAppend(null);
        }
        activity.viewPager.setCurrentItem(0, false);
	}
}

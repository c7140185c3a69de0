package com.didi.help.colorpaint.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a caller-supplied list of ready-made page views; the list is used as given and
 * changed in place by dropFirstAndAppend.
 */
public class ViewListPagerAdapter extends PagerAdapter {
	private List views;

	public ViewListPagerAdapter(List viewlist) {
		views = viewlist;
	}
	
	/**
	 * Drops the first view and appends v, so [a, b] becomes [b, v]; with null v it just shrinks to
	 * [b].
	 */
	public void dropFirstAndAppend(View v) {
		if (views == null) views = new ArrayList();
		if (views.size() > 0) views.remove(0);
		if (v != null) views.add(v);
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Clears every child of the container, not only the page at this position.
		container.removeAllViews();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// forces the pager to rebuild its pages after every data change
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

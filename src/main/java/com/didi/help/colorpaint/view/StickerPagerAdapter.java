/*
 * Pager adapter over prebuilt page views: instantiating a page adds its view to the container and
 * returns that view as the key, destroying removes it, and a view matches a key only when they are
 * the same object.
 */
package com.didi.help.colorpaint.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {
    private List pages;
	final StickerPopupWindow owner;

    public StickerPagerAdapter(StickerPopupWindow owner, List pages) {
		this.owner = owner;
	    this.pages = pages;
    }

    /**
     * The page stays in the list after removal, so it can be added again when the user pages back.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    public int getCount() {
        return pages.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

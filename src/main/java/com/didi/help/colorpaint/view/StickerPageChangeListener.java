package com.didi.help.colorpaint.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Remembers the sticker page shown and highlights its dot.
 */
class StickerPageChangeListener implements OnPageChangeListener {
	final StickerPopupWindow owner;

	StickerPageChangeListener(StickerPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		StickerPopupWindow.currentPage = position;
		owner.highlightDot(position);
	}
}

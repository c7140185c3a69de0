/*
 * Slide-in listener that tells the popup's callback, when one is set, that the popup has opened
 * once the animation ends.
 */
package com.didi.help.colorpaint.view;

import android.view.animation.Animation;

class PopupShowListener implements Animation.AnimationListener {
    final SlidePopupWindow owner;

    PopupShowListener(SlidePopupWindow owner) {
    	this.owner = owner;
    }

    @Override
	public void onAnimationEnd(Animation animation) {
    	if (owner.callback != null)
    		owner.callback.onOpen();
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }

    @Override
	public void onAnimationStart(Animation animation) {
    }
}

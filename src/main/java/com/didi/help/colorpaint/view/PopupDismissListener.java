/*
 * Slide-out listener that, when the animation ends, closes the popup window at once, reports
 * onClose to its callback and clears the dismissing flag so a later dismiss can start again.
 */
package com.didi.help.colorpaint.view;

import android.view.animation.Animation;

class PopupDismissListener implements Animation.AnimationListener
{
	final SlidePopupWindow owner;

	PopupDismissListener(SlidePopupWindow owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		owner.dismissWithoutAnimation();
		if (owner.callback != null)
			owner.callback.onClose();
		owner.dismissing = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

}

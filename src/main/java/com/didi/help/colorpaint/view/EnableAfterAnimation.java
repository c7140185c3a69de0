/*
 * Animation listener that re-enables the owning SlideAnimationHelper's target view once the
 * animation ends, and ignores start and repeat events.
 */
package com.didi.help.colorpaint.view;

import android.view.animation.Animation;

class EnableAfterAnimation implements Animation.AnimationListener {
    final SlideAnimationHelper owner;

    EnableAfterAnimation(SlideAnimationHelper owner) {
        this.owner = owner;
    }

    @Override
	public void onAnimationEnd(Animation animation) {
        owner.target.setEnabled(true);
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }

    @Override
	public void onAnimationStart(Animation animation) {
    }
}

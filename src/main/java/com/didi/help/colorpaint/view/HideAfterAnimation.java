/*
 * Animation listener that disables the helper's target view when the animation starts and hides it
 * with GONE when it ends, so the view takes no input while it slides away.
 */
package com.didi.help.colorpaint.view;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimation implements Animation.AnimationListener {

    final SlideAnimationHelper owner;

    HideAfterAnimation(SlideAnimationHelper owner) {
        this.owner = owner;
    }

    @Override
	public void onAnimationEnd(Animation animation) {
        owner.target.setVisibility(View.GONE);
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }

    @Override
	public void onAnimationStart(Animation animation) {
        owner.target.setEnabled(false);
    }
}

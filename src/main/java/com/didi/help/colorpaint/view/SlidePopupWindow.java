/*
 * Popup window that slides its content in from the left and slides it back out before closing.
 * dismiss starts the slide-out; its listener closes the window and reports onClose, and a runnable
 * posted for 10 ms after the animation's end does the same if the window is still showing. The
 * dismissing flag stops repeated dismiss calls from starting a second slide-out while one is
 * running. A touch interceptor lets a tap that starts near the left edge close the popup.
 */
package com.didi.help.colorpaint.view;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.didi.help.colorpaint.util.DensityUtil;

public class SlidePopupWindow extends PopupWindow
{
	/**
	 * Screen density, with 1 used when the reported value is not positive; subclasses multiply dp
	 * values by it.
	 */
	protected float scale;
	float edgeWidth;
	/**
	 * Set by slideIn and reused by dismiss; it stays 0 until slideIn runs, which makes the
	 * slide-out instant.
	 */
	private long duration;
	private boolean dismissable = true;
	boolean dismissing, pendingDismiss;
	PopupCallback callback;
	
	@SuppressWarnings("deprecation")
	public SlidePopupWindow(View contentView, int width, int height, boolean focusable)
	{
		super(contentView, width, height, focusable);
		
		setFocusable(true);
		setOutsideTouchable(true);
		
		scale = DensityUtil.getDensity(contentView.getContext());
		if (scale <= 0f)
			scale = 1f;
		// A 50 dp touch zone at the left edge, e.g. 150 px at density 3.
		edgeWidth = 50 * scale;
		
		setTouchInterceptor(new PopupTouchListener(this));
	}

	public void slideIn(float offset, long duration)
	{
		this.duration = duration;
		final Animation aniSlide = new TranslateAnimation(offset, 0.0f, 0.0f, 0.0f);
		aniSlide.setDuration(duration);
		getContentView().startAnimation(aniSlide);
		aniSlide.setAnimationListener(new PopupShowListener(this));
	}
	
	public void setCallback(PopupCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void dismiss()
	{
		if (dismissable && !dismissing)
		{
			dismissing = true;
			final View contentView = getContentView();
			// Moves the content left by its own width, fully off its left side; fillAfter keeps it
			// there so it does not jump back before the window closes.
			final Animation aniSlide = new TranslateAnimation(0.0f, -contentView.getWidth(), 0.0f, 0.0f);
			aniSlide.setDuration(duration);
			aniSlide.setFillAfter(true);
			contentView.startAnimation(aniSlide);
			aniSlide.setAnimationListener(new PopupDismissListener(this));
		
			// The 10 ms margin normally lets the animation listener close the window first; the
			// runnable then finds it not showing and does nothing.
			new Handler().postDelayed(new PopupDismissRunnable(this), duration + 10);
		}
	}

	// Closes the window directly, skipping the slide-out animation
	void dismissWithoutAnimation()
	{
		// Called by both the slide-out listener and the delayed runnable once the animation is
		// over.
		super.dismiss();
	}
}

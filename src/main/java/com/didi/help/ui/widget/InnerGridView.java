/*
 * Grid that hands vertical drags at its edges to the enclosing pull view. Outside a drag it lets
 * the grid scroll normally and watches for a move past the touch slop that leaves the top or
 * bottom edge, or any such move while the header or footer is pulled. Inside a drag it consumes
 * every event and moves the pull view's header or footer, or scrolls itself. On lift it releases
 * what is pulled or starts a fling.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.GridView;

class InnerGridView extends GridView{

	final PullGridView pullView;
	private float lastY;
	private boolean dragging = false;
	protected int touchSlop;
	/**
	 * Obtained lazily once dragging and recycled on lift, so it only sees the events of one drag.
	 */
	private VelocityTracker velocityTracker;
	int maxFlingVelocity;
	int minFlingVelocity;
	public InnerGridView(PullGridView pullView, Context context) {
		super(context);
		this.pullView = pullView;
		this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		this.maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
		this.minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
	}

	// Redeclared so that the fling runnable in this package can read it.
	@Override
	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	private void startFling(float yvel) {
		pullView.executor.execute(new GridFlingRunnable(this, yvel));
	}
	
	protected boolean isAtTop() {
		// An empty grid counts as at the top; otherwise the first item must be showing with its
		// top not above the grid's top.
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}
	protected boolean isAtBottom() {
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight());
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragging) {
			if (null == velocityTracker) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(ev);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Raw screen Y is used, so the delta is positive when the finger moves down. lastY
				// moves in every branch, so each bit of movement is counted once.
				int my = (int)(ev.getRawY() - lastY);
				// header and footer follow the finger at half the distance when pulled from the edge
				if (my > 0) {
					if (pullView.isFooterPulled()) {
						lastY = ev.getRawY();
						pullView.updateFooter(0, -my);
					} else {
						if (pullView.isHeaderPulled() || isAtTop()) {
							lastY = ev.getRawY();
							pullView.updateHeader(0, -Math.round(my / 2.0F));
						} else {
							lastY = ev.getRawY();
							smoothScrollBy(-my, 0);
						}
					}
				} else {
					if (pullView.isHeaderPulled()) {
						lastY = ev.getRawY();
						pullView.updateHeader(0, -my);
					} else {
						if (pullView.isFooterPulled() || isAtBottom()) {
							lastY = ev.getRawY();
							pullView.updateFooter(0, -Math.round(my / 2.0F));
						}  else {
							lastY = ev.getRawY();
							smoothScrollBy(-my, 0);
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragging = false;
				if (pullView.isHeaderPulled()) {
					pullView.releaseHeader();
				} else if (pullView.isFooterPulled()) {
					pullView.releaseFooter();
				} else {
					// Pixels per second, capped at maxFlingVelocity; a positive value means the
					// finger was moving down.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					startFling(velocityTracker.getYVelocity());
				}
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			}
			return true;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float vy = ev.getRawY() - lastY;
				if (pullView.isFooterPulled() || pullView.isHeaderPulled()) {
					if (Math.abs(vy) > touchSlop) {
						dragging = true;
						lastY = ev.getRawY();
						// Rewriting the event to a cancel lets the grid's own handling, which
						// still receives it below, drop its scroll or press before the pull view
						// takes over.
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				} else if (!isAtTop() && !isAtBottom()) {
					lastY = ev.getRawY();
				} else {
					if ((isAtTop() && vy > 0) || (isAtBottom() && vy < 0)) {
						if (Math.abs(vy) > touchSlop) {
							dragging = true;
							lastY = ev.getRawY();
							ev.setAction(MotionEvent.ACTION_CANCEL);
						}
					} else {
						lastY = ev.getRawY();
					}
				}
				break;
			}
			return super.onTouchEvent(ev);
		}
	}
}

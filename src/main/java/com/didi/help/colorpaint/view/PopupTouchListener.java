/*
 * Touch interceptor for a slide popup: a press that starts within edgeWidth of the left edge is
 * consumed and marks a pending dismiss, and the next release then closes the popup; every other
 * event goes to the view's own handling.
 */
package com.didi.help.colorpaint.view;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener
{
	final SlidePopupWindow owner;

	PopupTouchListener(SlidePopupWindow owner) {
	    this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean ret = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// With density 2, edgeWidth is 100 px, so a press at x = 80 counts as an edge press.
			if (event.getX() < owner.edgeWidth)
			{
				owner.pendingDismiss = true;
				return ret;
			}
			// A press anywhere else clears a pending flag left from an earlier edge press.
			owner.pendingDismiss = false;
		}
		else if (owner.pendingDismiss && event.getAction() == MotionEvent.ACTION_UP)
		{
			if (owner.pendingDismiss)
			{
				owner.dismiss();
				return ret;
			}
		}
		ret = v.onTouchEvent(event);
		return ret;
	}
}

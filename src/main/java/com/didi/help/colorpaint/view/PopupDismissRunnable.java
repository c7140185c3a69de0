/*
 * Delayed fallback that closes a popup still showing after its slide-out should have finished,
 * clears the dismissing flag and reports onClose; any exception is swallowed.
 */
package com.didi.help.colorpaint.view;

class PopupDismissRunnable implements Runnable
{
	final SlidePopupWindow owner;

	PopupDismissRunnable(SlidePopupWindow owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			// Once the animation listener has closed the window, isShowing is false, so onClose is
			// not reported a second time.
			if (owner != null && owner.isShowing())
			{
				owner.dismissWithoutAnimation();
				owner.dismissing = false;
				if (owner.callback != null)
					owner.callback.onClose();
			}
		}
		catch (Exception ex)
		{
		}
	}
}

/*
 * Handler that, on message code 1, invalidates the paint pad, forces a fresh layout pass and
 * clears its undoing flag; null messages and other codes are ignored.
 */
package com.didi.help.colorpaint.view;

import android.os.Handler;
import android.os.Message;

class PadHandler extends Handler
{
	final PaintPad pad;

	PadHandler(PaintPad pad)
	{
		this.pad = pad;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg == null)
			return;
		switch (msg.what)
		{
		case 1:
			pad.invalidate();
			pad.forceLayout();
			pad.requestLayout();
			pad.undoing = false;
			break;
		}
	}
}

package com.didi.help.colorpaint.view;

import android.graphics.Paint;

/**
 * Undoes on the cache canvas and clears the screen canvas, then copies the cache onto it.
 */
class PadDrawThread extends Thread
{
	final PaintPad pad;

	PadDrawThread(PaintPad pad)
	{
		this.pad = pad;
	}

	@Override
	public void run()
	{
		pad.drawControl.undo(pad.cacheCanvas);
		pad.drawControl.clearCanvas(pad.drawCanvas);
		pad.drawCanvas.drawBitmap(pad.cacheBitmap, 0, 0, new Paint());
		pad.undoing = false;
		pad.sendRefreshMessage();
	}
}

package com.didi.help.colorpaint.activity;

/**
 * Arms the shutter: sets PaintPadActivity.bitmapPending once the camera screen has had a moment to
 * show and open the camera.
 */
class PaintPadThread extends Thread {
	final PaintPadActivity activity;

	PaintPadThread(PaintPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(500);
		} catch (InterruptedException e) {
		}
		PaintPadActivity.bitmapPending = true;
	}
}

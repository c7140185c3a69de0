/*
 * Moves the pull list to targetY over durationMs by posting SCROLL_MESSAGE steps 25 ms apart to
 * its handler.
 */
package com.didi.help.ui.widget;

class PullListSmoothScrollRunnable implements Runnable {
	final PullListView listView;
	final int targetY;
	final long durationMs;
	
	PullListSmoothScrollRunnable(PullListView listView, long durationMs, int targetY) {
		this.listView = listView;
		this.durationMs = durationMs;
		this.targetY = targetY;
	}
	@Override
	public void run() {
		// one step every 25 ms
		int count = (int)(durationMs / 25L);
		int currentY = listView.getScrollY();
		// durationMs below 25 makes count 0 and this division throw. Example: 40 to 0 over 100 ms
		// gives 4 steps of -10, and the final message sends the exact target.
		int step = (targetY - currentY) / count;
		
		for (int i = 0; i < count; ++i) {
			listView.handler.obtainMessage(PullListView.SCROLL_MESSAGE, 0, 
					currentY + (i + 1) * step).sendToTarget();
			try {
				Thread.sleep(25L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		listView.handler.obtainMessage(PullListView.SCROLL_MESSAGE, 0, targetY).sendToTarget();
	}

}

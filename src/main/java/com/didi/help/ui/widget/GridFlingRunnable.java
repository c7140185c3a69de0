/*
 * Turns a release speed into a decelerating fling of the inner grid. Running on the pull view's
 * executor, it posts shrinking scroll steps 20 ms apart to the pull view's handler, which scrolls
 * the grid by each step.
 */
package com.didi.help.ui.widget;

class GridFlingRunnable implements Runnable {
	final InnerGridView gridView;
	final float velocity;
	GridFlingRunnable(InnerGridView gridView, float velocity) {
		this.gridView = gridView;
		this.velocity = velocity;
	}
	@Override
	public void run() {
		float absVelocity = Math.abs(velocity);
		int direction = (int)(velocity / absVelocity);
		if (absVelocity > gridView.minFlingVelocity) {
			float touchVelocity = Math.min(absVelocity, gridView.maxFlingVelocity);
			
			int scrollDistance = gridView.pullView.gridView.computeVerticalScrollRange();
			// up to 1000 ms, one decelerating step every 20 ms
			int scrollDuration = (int)((touchVelocity - gridView.minFlingVelocity) / 
					(gridView.maxFlingVelocity - gridView.minFlingVelocity) * 1000.0F);
			int scrollVelocity = (int)((touchVelocity - gridView.minFlingVelocity) * -direction / 20.0F);
			int count = scrollDuration / 20;
			for (int i = 0; i < count && scrollDistance > 0; ++i) {
				// Steps shrink linearly toward zero. With count 25 and scrollVelocity 198 they run
				// 198, 190, ... 7 pixels, and they stop early once their sum reaches the grid's
				// scroll range.
				int moveDistance = (count - i) * scrollVelocity / count;
				scrollDistance -= Math.abs(moveDistance);
				gridView.pullView.handler.obtainMessage(PullGridView.FLING_MESSAGE, moveDistance, 20).sendToTarget();
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}

/*
 * Drives one-finger drag and click detection for a TouchImageView. It shares the view's matrix,
 * mode and last/start points with ImageScaleListener. Every event reaches the scale detector
 * first, and the detector may switch mode to ZOOM. Moves translate only in DRAG mode. After every
 * event the matrix is pushed back to the view and the view is redrawn.
 */
package com.didi.help.colorpaint.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {

	final TouchImageView view;
	
	ImageTouchListener(TouchImageView view){
		this.view=view;
	} 
	 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		view.mScaleDetector.onTouchEvent(event);
		
		PointF current=new PointF(event.getX(),event.getY());
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				view.last.set(current);
				view.start.set(view.last);
				// drag mode
				view.mode=view.DRAG;
				break;
			
			case MotionEvent.ACTION_MOVE:
				if(view.mode==view.DRAG){
					float deltaX =current.x -view.last.x;
					float deltaY =current.y -view.last. y;
					// Each axis delta goes through the view's getClampedOffset along with the view
					// size and the scaled image size, and the returned value is what gets posted
					// to the matrix.
					float fixTransX =view.getClampedOffset(deltaX,view.viewWidth,view.matchViewWidth*view.currentScale );
					float fixTransY =view.getClampedOffset(deltaY,view.viewHeight, view.matchViewHeight*view.currentScale );
					view.matrix.postTranslate(fixTransX, fixTransY);
					view.fixTrans();
					view.last.set(current.x,current.y);
				}
				
				break;

			case MotionEvent.ACTION_UP:
				// no mode
				view.mode=view.NONE;
				int xDiff=(int) Math.abs(current.x -view.start.x);
				int yDiff=(int) Math.abs(current.y -view.start. y);
				// a touch that moved less than 3px counts as a click
				if(xDiff< 3 && yDiff< 3)
					view.performClick();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one finger of a pinch leaves the mode at NONE, so later moves do not
				// drag until a fresh ACTION_DOWN sets DRAG again.
				view.mode=view.NONE;
				break;
			}
		
		view.setImageMatrix(view.matrix);
		view.invalidate();
		
		return true;
	}
	
}

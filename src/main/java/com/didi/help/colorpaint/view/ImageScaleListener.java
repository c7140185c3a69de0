/*
 * Turns pinch gestures into zoom on a TouchImageView. Each onScale multiplies the view's
 * currentScale by the detector's factor and clamps the result to minScale..maxScale. It then posts
 * the matching factor onto the view's shared matrix and calls fixTrans. onScaleBegin sets the
 * view's mode to ZOOM, and the touch listener checks that mode before it drags.
 */
package com.didi.help.colorpaint.view;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

	final TouchImageView view;
	
	ImageScaleListener(TouchImageView view){
		this.view=view;
	} 
	
	@Override
	public boolean onScale(ScaleGestureDetector detector){
		float mScaleFactor =detector.getScaleFactor();
		float origScale= view.currentScale;
		view.currentScale*= mScaleFactor;

		if(view.currentScale> view.maxScale)
		{
			view.currentScale= view.maxScale;
			// The factor is recomputed so currentScale lands exactly on the limit. For example,
			// with a limit of 3, scale 2.5 and factor 1.5 become factor 1.2.
			mScaleFactor= view.maxScale/origScale;
		}else if(view.currentScale< view.minScale){
			view.currentScale= view.minScale;
			mScaleFactor= view.minScale/origScale;
		}

		// When the zoomed image is no larger than the view on either axis, it is scaled about the
		// view centre instead of the fingers' focus point.
		if(view.matchViewWidth*view.currentScale<= view.viewWidth
				|| view.matchViewHeight*view.currentScale<= view.viewHeight){ 
			view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth/2, view.viewHeight/2);
		}else{ 
			view.matrix.postScale(mScaleFactor,mScaleFactor,detector.getFocusX(),detector.getFocusY());
		}
		
		view.fixTrans();
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector){
		// zoom mode
		view.mode=view.ZOOM;
		return true;
	}
	
	
}

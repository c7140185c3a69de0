/*
 * Applies pinch zoom to a PaintStickerView. Each factor is clamped so scale stays within
 * minScale..maxScale, posted to the shared matrix, and constrainTranslation then refreshes the
 * translation and scaled size. onScaleBegin switches touchMode to modeZoom, which stops
 * StickerTouchListener from dragging until the next down.
 */
package com.didi.help.colorpaint.view;

import android.view.ScaleGestureDetector;

class StickerScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

	final PaintStickerView view;
	StickerScaleListener(PaintStickerView view){
		super();
		this.view=view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector){
		float mScaleFactor =detector.getScaleFactor();
		float origScale= view.scale;
		view.scale*= mScaleFactor;

		// keep the scale between the sticker's min (0.9) and max (2.7) scale
		if(view.scale> view.maxScale)
		{
			view.scale= view.maxScale;
			mScaleFactor= view.maxScale/origScale;
		}else if(view.scale< view.minScale){
			// Example: scale 1.0 and factor 0.8 would give 0.8, so scale becomes 0.9 and the
			// factor posted is 0.9.
			view.scale= view.minScale;
			mScaleFactor= view.minScale/origScale;
		}

		// A sticker that fits the view on either axis is scaled about the view centre; otherwise
		// it is scaled about the fingers' focus point.
		if(view.imageWidth* view.scale<= view.viewWidth
				|| view.imageHeight* view.scale<= view.viewHeight){
			view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth/2, view.viewHeight/2);
		}else
			view.matrix.postScale(mScaleFactor,mScaleFactor,detector.getFocusX(),detector.getFocusY());
		view.constrainTranslation();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector){
		// zoom mode
		view.touchMode= view.modeZoom;
		return true;
	}
}

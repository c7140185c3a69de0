/*
 * Image view that draws through its own matrix so its content can be panned and zoomed. On
 * measure, while unzoomed, it fits the drawable inside the view, centred, at the largest scale
 * that keeps it whole, and records that fitted size. fixTrans then clamps the translation: content
 * smaller than the view stays inside it, and larger content leaves no gap at its edges. Touch and
 * pinch gestures go to listeners that are given this view, and the mode, points, scale limits and
 * currentScale are kept as package-visible fields.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
	
	Matrix matrix;
	
	/**
	 * Gesture modes held in mode: none, one-finger drag and pinch zoom.
	 */
	final int NONE = 0;
	final int DRAG = 1;
	final int ZOOM = 2;
	int mode = NONE;
	
	// Remember some things for zooming
	PointF last = new PointF();
	PointF start = new PointF();
	/**
	 * Zoom limits relative to the fitted size; setMaxZoom replaces the upper limit.
	 */
	float minScale = 1f;
	float maxScale = 5f;
	/**
	 * Scratch array reused by fixTrans to read the matrix's nine entries without allocating.
	 */
	float[] values;
	int viewWidth;
	int viewHeight;
	
	/**
	 * Size of the drawable after the initial fit, in view pixels; multiplied by currentScale, it
	 * gives the on-screen content size.
	 */
	protected float matchViewWidth;
	protected float matchViewHeight;
	/**
	 * Zoom relative to the fit; onMeasure refits only while this is exactly 1.
	 */
	protected float currentScale = 1f;
	Context context;

	ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
	    super(context);
	    init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}
	
	private void init(Context context) {
	    super.setClickable(true);
	    this.context = context;
	    mScaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
	    matrix = new Matrix();
	    values = new float[9];
	    // With the MATRIX scale type the view draws through this matrix, which later code edits in
	    // place.
	    setImageMatrix(matrix);
	    setScaleType(ScaleType.MATRIX);
	  
	    setOnTouchListener(new ImageTouchListener(this));
	}
	
	/**
	 * Returns how far to move one axis's translation to bring it into range. Content no larger
	 * than the view must lie in [0, viewSize - contentSize], and larger content in [viewSize -
	 * contentSize, 0]. E.g. view 100, content 150, trans 10 gives the range [-50, 0], so the delta
	 * is -10.
	 */
	float getFixDelta(float currTrans, float viewSize, float contentSize) {
   	 float fixDelta = 0;
        float minTrans, maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (currTrans < minTrans)
            fixDelta = -currTrans + minTrans;
        else if (currTrans > maxTrans)
            fixDelta = -currTrans + maxTrans;
        return fixDelta;
	}
	
	/**
     * Fix the trans
     */
    void fixTrans() {
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        
        // Content size is the fitted drawable size times currentScale.
        float fixTransX = getFixDelta(transX, viewWidth, matchViewWidth * currentScale);
        float fixTransY = getFixDelta(transY, viewHeight, matchViewHeight * currentScale);

        // The matrix is left untouched when both axes are already in range.
        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }
    
    /**
     * Returns 0 when the content fits along this axis, so no movement is allowed there, and
     * otherwise returns the offset unchanged.
     */
    float getClampedOffset(float currTrans, float viewSize, float contentSize) {
        float clampedValue = currTrans;
        if (contentSize <= viewSize) {
            clampedValue = 0;
        }
        return clampedValue;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Sizes are taken straight from the measure specs.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        //
        // Gets the Drawable matched size
        //
        if (currentScale == 1f) {
        	Drawable drawable = getDrawable();
        	// With no drawable or a zero intrinsic size, the method returns before any division
        	// and also skips fixTrans.
        	if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
        		return;
        	int drawableWidth = drawable.getIntrinsicWidth();
        	int drawableHeight = drawable.getIntrinsicHeight();
        	float scaleX = viewWidth / (float) drawableWidth;
        	float scaleY = viewHeight / (float) drawableHeight;
        	// The smaller ratio fits the whole image: a 1080x1920 view and a 2000x1000 drawable
        	// give 0.54 and 1.92, so the scale is 0.54.
        	float scale = Math.min(scaleX, scaleY);

        	matrix.setScale(scale, scale);
        	// Centres the scaled image: in the example the height becomes 540, so ty = (1920 -
        	// 540) / 2 = 690 and tx = 0.
        	float ty = (viewHeight - (drawableHeight * scale)) / 2;
        	float tx = (viewWidth - (drawableWidth * scale)) / 2;
        	matrix.postTranslate(tx, ty);
        	// Recovers the fitted size from the margins: 1080 - 0 = 1080 wide and 1920 - 1380 =
        	// 540 tall.
        	matchViewWidth = viewWidth - 2 * tx;
        	matchViewHeight = viewHeight - 2 * ty;
        	setImageMatrix(matrix);
        }
        // Runs on every measure, so a change of view size pulls the content back into range.
        fixTrans();
    }
    
    /**
     * Set the max zoom
     * 
     * @param maxZoom
     */
    public void setMaxZoom(float maxZoom) {
        maxScale = maxZoom;
    }
}

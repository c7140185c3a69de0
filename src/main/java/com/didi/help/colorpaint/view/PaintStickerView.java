/*
 * A sticker image that can be dragged and pinch-scaled through a MATRIX scale type. While selected
 * it draws a frame with a cancel handle on the top-left corner and an ok handle on the
 * bottom-right. StickerTouchListener and StickerScaleListener change the package-private matrix,
 * scale and flags directly, then call constrainTranslation. That call clamps the translation and
 * refreshes the offsets and scaled size that the hit tests and onDraw read. setStickerImage only
 * records the bitmap and any offset; the next onMeasure centres it, applies minScale and then the
 * offset.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.didi.help.R;
import com.didi.help.colorpaint.util.DensityUtil;

public class PaintStickerView extends ImageView{

	/**
	 * Decides whether onDraw paints the frame and handles, and whether dispatchTouchEvent reports
	 * touches as handled.
	 */
	boolean selected;
	boolean cancelPressed;
	boolean okPressed;
	OnStickerSelectListener stickerListener;
	PaintStickersPanel stickersPanel;

	//set mode for touch post
	final int modeNone=0;
	final int modeDrag=1;
	final int modeZoom=2;
	int touchMode=modeNone;
	ScaleGestureDetector scaleDetector;
	/**
	 * 0 means no handle, 1 the cancel handle, 2 the ok handle. StickerTouchListener sets it on a
	 * down inside a box and drops it to 0 once the finger slides off that box.
	 */
	int activeHandle;

	// the real pixel size of image
	protected float imageWidth;
	protected float imageHeight;
	// the measured size of this view
	float viewWidth;
	float viewHeight;

	PointF lastPoint=new PointF();
	PointF downPoint=new PointF();

	Matrix matrix;
	// buffer for reading the matrix values
	private float [] matrixValues;
	private final float midScale=1.8f;
	final float minScale=0.9f;
	/**
	 * 1.5 × 1.8 gives 2.7.
	 */
	final float maxScale=1.5f*midScale;

	// a touch that moves less than this is treated as a click
	int touchSlop=3;

	//can change scale by mutilpoint touch,  but should limited
	float scale=1;

	private Context context;

	//cancel and ok image point and size
	private float offsetX;
	private float offsetY;
	private float scaledWidth;
	private float scaledHeight;
	private float handleSize;
	private float halfHandleSize;
	//how much bigger this touch area is than the actual bitmap.
	private float handlePadding=10;
	//the inner padding for image handle
	private float framePadding;

	private float density=1;

	private Bitmap cancelClickBitmap;
	private Bitmap cancelBitmap;
	private Bitmap okClickBitmap;
	private Bitmap okBitmap;

	private Bitmap image;

	private Paint borderPaint;

	private boolean needsInitialScale=false;
	private boolean pendingTranslate;
	private float pendingDx;
	private float pendingDy;

	public PaintStickerView(Context c){
		super(c);
		this.context=c;
		initPaint();
		initView(c);
	}


	private void initPaint() {

		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);

		density=DensityUtil.getDensity(context);
		if(density<=0 ){
			density=1;
		}

		// The constant sizes become pixels here. At density 2, touchSlop 3 becomes 6,
		// handlePadding becomes 20 and framePadding becomes 40.
		touchSlop =(int)(touchSlop* density);
		handlePadding =handlePadding*density;
		framePadding =2* handlePadding;

		borderPaint.setStrokeWidth(0.8f* density);
		borderPaint.setColor(0xFF5CB4D8);

		Resources resources =context.getResources();
		cancelClickBitmap = BitmapFactory.decodeResource(resources, R.drawable.paint_stickers_cancel_click);
		cancelBitmap = BitmapFactory.decodeResource(resources, R.drawable.paint_stickers_cancel_normal);
		okClickBitmap = BitmapFactory.decodeResource(resources, R.drawable.paint_stickers_ok_click);
		okBitmap =BitmapFactory.decodeResource(resources,R.drawable.paint_stickers_ok_normal);

		// All four handle bitmaps are drawn and hit-tested with this single size.
		handleSize = cancelClickBitmap.getWidth();

		halfHandleSize = handleSize/2;
	}


	/**
	 * Runs from the constructor and again on every setStickerImage. Each new image therefore
	 * starts with a fresh identity matrix, scale detector and touch listener, and any earlier
	 * transformation is dropped.
	 */
	private void initView(Context context){
		super.setClickable(true);
		this.context=context;
		scaleDetector =new ScaleGestureDetector(context,new StickerScaleListener(this));
		matrix=new Matrix();
		matrixValues=new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new StickerTouchListener(this));
	}

	final void constrainTranslation(){
		matrix.getValues(matrixValues);
		offsetX=matrixValues[Matrix.MTRANS_X];
		offsetY=matrixValues[Matrix.MTRANS_Y];

		// The returned values are corrections, not positions, and are zero when the translation
		// already lies in range.
		final float fixTransX= getClampedOffset(offsetX,viewWidth,imageWidth*scale);
		final float fixTransY= getClampedOffset(offsetY,viewHeight,imageHeight*scale);

		if(fixTransX!=0||fixTransY!=0){
			matrix.postTranslate(fixTransX, fixTransY);
		}
		// Hit tests and the frame rely on these sizes, so they are refreshed on every call, even
		// when no correction was needed.
		scaledWidth=imageWidth*scale;
		scaledHeight=imageHeight*scale;
	}

	/**
	 * Returns the shift that moves trans into the allowed range. Content of 300 in a view of 500
	 * may sit at 0..200, so trans 250 gives -50. Content of 800 must sit at -300..0, so trans 20
	 * gives -20.
	 */
	private float getClampedOffset(float trans, float viewSize,float contentSize){
		float minTrans,maxTrans;
		if(contentSize<=viewSize){
			minTrans=0;
			maxTrans=viewSize-contentSize;
		}else{
			minTrans =viewSize-contentSize;
			maxTrans=0;
		}
		float delta=0;
		if(trans<minTrans){
			delta=-trans+minTrans;
		}else if(trans>maxTrans){
			delta=-trans+maxTrans;
		}
		return delta;
	}

	private void applyInitialScale(){
		if (!needsInitialScale) {
			return;
		}
		scale = minScale;
		// Scales about the top centre of the view. The scale goes from 1 to minScale 0.9 once per
		// new image.
		matrix.postScale(scale, scale, viewWidth / 2f, 0f);
		setImageMatrix(matrix);
		constrainTranslation();
		needsInitialScale = false;
	}

	private void applyPendingTranslate() {
		if (!pendingTranslate) {
			return;
		}
		matrix.postTranslate(pendingDx, pendingDy);
		setImageMatrix(matrix);
		constrainTranslation();
		pendingTranslate = false;
	}

	/**
	 * dx and dy are an offset applied after the first layout. (0, 0) means no offset,
	 * and the bitmap is centred instead.
	 */
	public void setStickerImage(Bitmap bitmap, float dx, float dy){
		if (bitmap == null) {
			return;
		}
		// Only an exact (0, 0) selects centring; any other offset is stored and applied after the
		// first layout.
		if (dx == 0f && dy == 0f) {
			pendingTranslate = false;
			pendingDx = 0f;
			pendingDy = 0f;
		} else {
			pendingTranslate = true;
			pendingDx = dx;
			pendingDy = dy;
		}
		image = bitmap;
		initView(context);
		scale = 1f;
		// scale set to 1 lets the next onMeasure rebuild and centre the matrix, and this flag then
		// shrinks the image to minScale.
		needsInitialScale = true;

		imageWidth=bitmap.getWidth();
		imageHeight =bitmap.getHeight();

		super.setImageBitmap(bitmap);
	}

	public void setSelectedAndInvalidate(boolean selected, boolean invalidate){

		this.selected=selected;
		if(invalidate)
			postInvalidate();

	}

	public boolean isCancelHit(float x, float y){
		// A square of side handleSize + 2·handlePadding centred on the top-left corner. With
		// handleSize 40 and padding 20, it spans offsetX-40..offsetX+40.
		float left= offsetX-halfHandleSize- handlePadding,
				top= offsetY-halfHandleSize- handlePadding,
				right= left+ handleSize+ framePadding,
				bottom= top+ handleSize+ framePadding;
		RectF boxRect =new RectF(left,top,right,bottom);
		return boxRect.contains(x, y);
	}

	public boolean isOkHit(float x, float y){
		// The same padded square, centred on the bottom-right corner of the scaled image.
		float left= offsetX + scaledWidth - halfHandleSize - handlePadding,
				top= offsetY + scaledHeight - halfHandleSize - handlePadding,
				right= left + handleSize + framePadding,
				bottom= top + handleSize + framePadding;
		RectF boxRect =new RectF(left,top,right,bottom);
		return boxRect.contains(x, y);
	}

	public boolean isBodyHit(float x, float y){
		RectF boxRect =new RectF( offsetX, offsetY, offsetX + scaledWidth,
				offsetY + scaledHeight);
		return boxRect.contains(x,y);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// Dispatching to super first means the touch listener still sees every event, including
		// the one that selects this sticker, even when false is returned below.
		final boolean handled=super.dispatchTouchEvent(event);

		if(!stickersPanel.hasSelectedSticker()||!selected)
			return false;

		return handled;
	}

	public Bitmap getStickersCache(){
		selected=false;
		postInvalidate();

		// selected is set back to true afterwards, whatever it was before the call.
		Bitmap bitmap= getDrawingCache();

		selected=true;
		return bitmap;

	}

	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Each handle is drawn centred on its corner. The pressed bitmap is chosen from
		// cancelPressed and okPressed.
		if(selected){
			float left= offsetX;
			float top= offsetY;
		    canvas.drawRect(left, top, left + scaledWidth,
		    		top + scaledHeight, borderPaint);
			if(cancelPressed){
				canvas.drawBitmap(cancelClickBitmap, left - halfHandleSize,
						top - halfHandleSize, borderPaint);
			}else{
				canvas.drawBitmap(cancelBitmap, left - halfHandleSize, top
						- halfHandleSize, borderPaint);
			}
			if(okPressed){
				canvas.drawBitmap(okClickBitmap, left + scaledWidth - halfHandleSize,
						top   + scaledHeight - halfHandleSize, borderPaint);

			}else{
				canvas.drawBitmap(okBitmap, left + scaledWidth - halfHandleSize,
						top  + scaledHeight - halfHandleSize, borderPaint);

			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth=MeasureSpec.getSize(widthMeasureSpec);
		viewHeight =MeasureSpec.getSize(heightMeasureSpec);
		// scale stays 1 from setStickerImage until applyInitialScale sets minScale. So the matrix
		// is rebuilt here on the first measure after a new image, and again if a pinch returns
		// scale to exactly 1.
		if(scale==1){

			Drawable drawable =getDrawable();
			if(drawable==null||drawable.getIntrinsicWidth()==0||drawable.getIntrinsicHeight()==0){
				return;
			}
			int bmWidth=drawable.getIntrinsicWidth();
			int bmHeight=drawable.getIntrinsicHeight();
			float scale2 =Math.min(1f, 1f);
			matrix.setScale(scale2, scale2);

			if (!pendingTranslate) {
				// Centring example: a 600×800 view and a 200×100 bitmap give a translation of
				// (200, 350), and imageWidth works out to 600 − 400 = 200.
				float redundantYSpace = viewHeight - (scale2 * bmHeight);
				float redundantXSpace = viewWidth - (scale2 * bmWidth);
				float widthSpace = redundantXSpace / 2f;
				float heightSpace = redundantYSpace / 2f;

				matrix.postTranslate(widthSpace, heightSpace);

				imageWidth =viewWidth-widthSpace*2;
				imageHeight =viewHeight -heightSpace*2;
				setImageMatrix(matrix);
			}
		}
		// The pending offset comes after the initial postScale. Scaling about (viewWidth/2, 0)
		// would otherwise scale dx and dy as well.
		constrainTranslation();
		applyInitialScale();
		applyPendingTranslate();

	}
	
	public void setPaintStickersPanel(PaintStickersPanel stickersPanel){
		this.stickersPanel=stickersPanel;
	}
	
}

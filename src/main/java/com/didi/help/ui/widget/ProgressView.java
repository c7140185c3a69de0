/*
 * Shows a progress spinner by drawing a bitmap that turns a little on each frame. The constructor
 * loads the drawable named by the ex_progressDrawable attribute, or a default one, and sets a step
 * of 30 degrees and a period of 120 ms. onDraw fits the bitmap into a centered square, rotates it
 * by the angle built up so far and schedules the next frame after the period. Drawing and
 * rescheduling stop while the bitmap is missing or the step or period is not positive.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.help.R;

public class ProgressView extends View {

    private Paint paint;
    private Matrix matrix;

    private int period;
    private int step;
    /**
     * Angle in degrees, which grows by step % 360 on each frame. With the defaults that is 30 per
     * frame, so 12 frames, about 1.44 s at 120 ms each, make a full turn.
     */
    private int rotation;

    private Bitmap bitmap;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        setProgressDrawable(typedArray.getResourceId(R.styleable.ProgressView_ex_progressDrawable, R.drawable.progress_view_default_drawable));
        typedArray.recycle();
        setProgressStep(30);
        setProgressPeriod(120);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(null != bitmap && step > 0 && period > 0) {

            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            int size;
            // The side of the square is the smaller padded dimension, for example 100 for a padded
            // area of 200x100.
            if(width > height) {
                size = height;
            } else {
                size = width;
            }

            matrix.reset();
            // The x and y factors are set separately, so a bitmap that is not square is stretched
            // into the square.
            matrix.setScale(((float) size)/ bitmap.getWidth(), ((float) size)/ bitmap.getHeight());
            // Centers the square in the whole view, not in the padded area: a width of 200 with a
            // size of 100 gives an x offset of 50.
            matrix.postTranslate(((float) getWidth() - size)/2f, ((float) getHeight() - size)/2f);

            // postRotate is applied after the scale and the translation, so the bitmap turns about
            // the view's center in place.
            matrix.postRotate(rotation, ((float)getWidth())/2f, ((float)getHeight())/2);
            rotation += step % 360;

            canvas.drawBitmap(bitmap, matrix, paint);
            // Each frame schedules the next one, and the condition above is checked again on every
            // draw. Setting the step or the period to 0 therefore stops the spinner after the
            // current frame.
            postInvalidateDelayed(period);
        }
    }

    public void setProgressDrawable(int drawableId) {
        // Ids of zero or less are ignored and the current bitmap stays.
        if(drawableId > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        }
    }

    /**
     * Delay between frames in milliseconds.
     */
    public void setProgressPeriod(int period) {
        this.period = period;
    }

    public void setProgressStep(int step) {
        this.step = step;
    }
}

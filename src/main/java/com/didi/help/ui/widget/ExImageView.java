/*
 * Image view that dims itself while pressed: the ex_alpha attribute, 255 by default, becomes the
 * alpha of an offscreen layer the image is drawn into whenever the view is pressed and enabled. It
 * skips drawing once its bitmap has been recycled.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.help.R;

public class ExImageView extends ImageView {

    private int alpha;

    private Bitmap image;

    public ExImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ExImageView);
        alpha = arr.getInt(R.styleable.ExImageView_ex_alpha, 255);
        arr.recycle();
    }

    /**
     * True only when the drawable state holds state_pressed and the view is enabled.
     */
    private boolean isPressedAndEnabled() {

        int[] stateSet = getDrawableState();

        boolean pressed = false;

        for (int state : stateSet) {

            if (state == android.R.attr.state_pressed) {

                pressed = isEnabled();
                break;
            }
        }

        return pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Canvas throws when asked to draw a recycled bitmap, so nothing is drawn while the bitmap
        // last passed to setImageBitmap is recycled; with no such bitmap the view draws normally.
        if (image == null || !image.isRecycled()) {

            int count = isPressedAndEnabled() ?
                    canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha, Canvas.ALL_SAVE_FLAG) :
                    canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);

            super.onDraw(canvas);

            canvas.restoreToCount(count);
        }
    }

    @Override
    public void refreshDrawableState() {

        super.refreshDrawableState();

        // Only an alpha strictly between 0 and 255 forces a redraw, so the dimming follows a
        // press.
        if (alpha > 0 && alpha < 255) {

            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        image = bitmap;

        super.setImageBitmap(bitmap);
    }
}

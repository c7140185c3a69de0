/*
 * Image view whose measured height follows the last bitmap's height-to-width ratio at whatever
 * width the parent offers; before any bitmap is set it measures like its parent class.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class ExFitImage extends ExImageView {

    private float aspectRatio = 0.0F;

    public ExFitImage(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (aspectRatio > 0.0F) {

            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A bitmap 800 wide by 600 high gives a ratio of 0.75, so a 400-pixel width measures
            // 400 by 300.
            setMeasuredDimension(width, (int) (aspectRatio * width));
        }
        else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        super.setImageBitmap(bitmap);

        if (bitmap != null) {

            aspectRatio = (float) bitmap.getHeight() / bitmap.getWidth();
        }
    }
}

/*
 * Image view that shows its content inside a circle: it draws into an offscreen layer, then erases
 * every pixel outside the centred circle with a CLEAR-mode paint before the layer is merged back.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

public class ExRoundImage extends ExImageView {

    private Path clipPath;

    private Paint clipPaint;

    public ExRoundImage(Context context, AttributeSet attrs) {

        super(context, attrs);

        initPaint();
    }

    private void initPaint() {

        clipPath = new Path();
        // With EVEN_ODD, points inside both the circle and the full rectangle count as outside, so
        // only the area between them is filled and cleared.
        clipPath.setFillType(Path.FillType.EVEN_ODD);

        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clipPaint.setXfermode(mode);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int count = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        int side = getWidth() > getHeight() ? getHeight() : getWidth();

        clipPath.reset();
        // For a 100 by 80 view, side is 80 and the circle sits at (50, 40) with radius 38.
        clipPath.addCircle(getWidth() / 2.0F, getHeight() / 2.0F, side / 2.0F - 2.0F, Path.Direction.CCW);
        clipPath.addRect(0.0F, 0.0F, getWidth(), getHeight(), Path.Direction.CCW);

        canvas.drawPath(clipPath, clipPaint);

        canvas.restoreToCount(count);
    }
}

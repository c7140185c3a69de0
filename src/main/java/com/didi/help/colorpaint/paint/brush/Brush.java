package com.didi.help.colorpaint.paint.brush;

import android.graphics.Canvas;

/**
 * Touch callbacks the engine forwards to its current tool with the coordinates and target canvas.
 */
public abstract class Brush {

    public abstract void onTouchDown(float paramFloat1, float paramFloat2, Canvas paramCanvas);

    public abstract void onTouchMove(float paramFloat1, float paramFloat2, Canvas paramCanvas);

    public abstract void onTouchUp(float paramFloat1, float paramFloat2, Canvas paramCanvas);

}

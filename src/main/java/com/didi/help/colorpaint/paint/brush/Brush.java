/*
 * Abstract brush that receives touch down, move and up events with the canvas to draw on.
 */
package com.didi.help.colorpaint.paint.brush;

import android.graphics.Canvas;

public abstract class Brush {

    public abstract void onTouchDown(float x, float y, Canvas canvas);

    public abstract void onTouchMove(float x, float y, Canvas canvas);

    public abstract void onTouchUp(float x, float y, Canvas canvas);

}

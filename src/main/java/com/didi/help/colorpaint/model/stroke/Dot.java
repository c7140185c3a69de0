/*
 * A single drawn point whose position, radius and paint are fixed at construction, along with the
 * group it belongs to. The group reference is package-visible and has no getter.
 */
package com.didi.help.colorpaint.model.stroke;

import android.graphics.Paint;

public class Dot {

    private Paint paint;

    final DotGroup group;

    private float x;

    private float y;

    private float radius;

    public Dot(DotGroup group, float x, float y, float radius, Paint paint) {
        this.group = group;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }
}

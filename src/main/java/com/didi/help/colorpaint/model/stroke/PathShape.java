/*
 * A path stroke with its type and paint, used as a Shape; the no-argument constructor leaves all
 * three fields null.
 */
package com.didi.help.colorpaint.model.stroke;

import android.graphics.Paint;
import android.graphics.Path;

import com.didi.help.colorpaint.paint.brush.PaintFactory;

public class PathShape extends Shape {

    private int type;

    private Path path;

    private Paint paint;

    public PathShape() {

    }

    public PathShape(int type, Path path, Paint paint) {
        this.type = type;
        this.path = path;
        setPaint(type, paint);
    }

    public Path getPath() {
        return path;
    }

    public void setPaint(int type, Paint paint) {
        // Type 2 keeps the caller's paint object itself, so later changes to it also show in this
        // shape. Any other type gets a fresh stroke paint that copies only the color and width;
        // for red at width 8, it gets red at width 8 and is unaffected by later edits.
        if (type == 2) {
            this.paint = paint;
        } else {
            // other types get their own paint with the given color and width
            this.paint = PaintFactory.createStrokePaint();
            this.paint.setColor(paint.getColor());
            this.paint.setStrokeWidth(paint.getStrokeWidth());
        }
    }

    @Override
    public int getType() {
        return type;
    }

    public Paint getPaint() {
        return paint;
    }
}

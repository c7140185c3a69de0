package com.didi.help.colorpaint.model.stroke;

import java.util.ArrayList;

/**
 * A shape made of dots kept in the order they were added. The list is created on the first add, so
 * an unused group holds no list.
 */
public class DotGroup extends Shape {

    private ArrayList strokes;

    private int type;

    public int size() {
        return strokes == null ? 0 : strokes.size();
    }

    public Dot getStroke(int index) {
        // Returns null instead of throwing for an index at or past the end, or before any dot
        // exists.
        return strokes != null && strokes.size() > index ? (Dot) strokes.get(index) : null;
    }

    public void addStroke(Dot stroke) {
        if (strokes == null) {
            strokes = new ArrayList();
        }
        strokes.add(stroke);
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

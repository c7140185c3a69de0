/*
 * An ordered shape made of dots with a settable type. The list is created on the first addDot, so
 * an empty group reports size 0.
 */
package com.didi.help.colorpaint.model.stroke;

import java.util.ArrayList;

public class DotGroup extends Shape {

    private ArrayList dots;

    private int type;

    public int size() {
        return dots == null ? 0 : dots.size();
    }

    public Dot getDot(int index) {
        // Returns null for an index at or past the end.
        return dots != null && dots.size() > index ? (Dot) dots.get(index) : null;
    }

    public void addDot(Dot dot) {
        if (dots == null) {
            dots = new ArrayList();
        }
        dots.add(dot);
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

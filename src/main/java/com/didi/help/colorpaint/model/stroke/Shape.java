/*
 * Base of the stroke shapes; each subclass reports its numeric type.
 */
package com.didi.help.colorpaint.model.stroke;

public abstract class Shape {

    public abstract int getType();
}

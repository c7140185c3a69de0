package com.didi.help.colorpaint.paint.brush;

import android.graphics.Paint;

/**
 * Paints for drawn paths: smooth, stroked, with round joins and caps. Colour and width are set by
 * the caller.
 */
public class PaintFactory {

	public static Paint createStrokePaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}
}

/*
 * Builds a freehand stroke as a smoothed Path. A down event starts the path; each move far enough
 * from the last accepted point adds a quadratic curve; an up event ends the path with a line,
 * draws it and hands a type-1 PathShape to the engine. While drawing it uses the engine's shared
 * stroke paint, but at the end only its colour and width are copied into a new Paint, so later
 * setColor or setMode calls leave stored strokes unchanged.
 */
package com.didi.help.colorpaint.paint.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.didi.help.colorpaint.paint.PaintEngine;
import com.didi.help.colorpaint.model.stroke.PathShape;

public class PathBrush extends Brush {
	private Path path = null;
	private PaintEngine owner;
	private float lastX;
	private float lastY;

	public PathBrush(PaintEngine engine) {
		this.owner = engine;
	}

	@Override
	public void onTouchDown(float x, float y, Canvas canvas) {
		path = new Path();
		path.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
	}

	@Override
	public void onTouchMove(float eventX, float eventY, Canvas canvas) {
		float dx = Math.abs(eventX - lastX);
		float dy = Math.abs(eventY - lastY);
		// Example: with tolerance 4 and last point (10,10), a move to (12,13) is ignored, while a
		// move to (15,11) adds a curve with control (10,10) ending at (12.5,10.5).
		if (dx >= PaintEngine.touchTolerance
				|| dy >= PaintEngine.touchTolerance) {
			if (path == null) {
				path = new Path();
			}
			// 从上次坐标到此次坐标绘制曲线到新的Path
			path.quadTo(lastX, lastY, (eventX + lastX) / 2,
					(eventY + lastY) / 2);
			lastX = eventX;
			lastY = eventY;
		}
		// Redrawn on every move, even when the point was too close to be added.
		drawPath(canvas);
	}

	public void drawPath(Canvas canvas) {
		if (canvas != null) {
			canvas.drawPath(this.path, this.owner.getStrokePaint());
		}
	}

	@Override
	public void onTouchUp(float x, float y, Canvas canvas) {
		// Ends at the last accepted point, not at (x,y), and needs the path that onTouchDown
		// created.
		path.lineTo(lastX, lastY);
		drawPath(canvas);
		Paint paint = new Paint();
		Paint strokePaint = owner.getStrokePaint();
		paint.setColor(strokePaint.getColor());
		paint.setStrokeWidth(strokePaint.getStrokeWidth());
		PathShape shape = new PathShape(1, path, paint);
		owner.addStroke(shape);
		// Dropped so that the next onTouchDown starts a new path and the stored shape keeps this
		// one.
		path = null;
	}
}

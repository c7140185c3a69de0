/*
 * Keeps the ordered list of finished strokes for a drawing canvas and forwards touch down, move
 * and up events to the current brush, which draws live feedback and hands a finished shape back
 * through addStroke. Stroke sizes and the touch tolerance are static fields set by setScale, and
 * PathBrush reads the tolerance from here. redraw wipes the canvas with a CLEAR-mode paint and
 * replays every stored stroke, while undo drops the newest one and then redraws. setMode(1, ...)
 * must run before any touch event because currentTool starts null, and each change to the list
 * resets MainFragment.cacheReady and refreshes the editor.
 */
package com.didi.help.colorpaint.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.didi.help.colorpaint.editor.MainFragment;
import com.didi.help.colorpaint.paint.brush.Brush;
import com.didi.help.colorpaint.paint.brush.PaintFactory;
import com.didi.help.colorpaint.paint.brush.PathBrush;
import com.didi.help.colorpaint.model.stroke.Dot;
import com.didi.help.colorpaint.model.stroke.DotGroup;
import com.didi.help.colorpaint.model.stroke.PathShape;
import com.didi.help.colorpaint.model.stroke.Shape;

import java.util.ArrayList;

public class PaintEngine {
	private boolean drawing;
	/**
	 * Raw list of Shape objects in drawing order; undo removes the last element, so order is the
	 * undo order.
	 */
	private ArrayList strokes;
	public static float strokeWidth;
	public static float mediumWidth;
	public static float largeWidth;
	private PathBrush pathTool;
	private Brush currentTool;
	/**
	 * Minimum move along x or y before PathBrush extends its path; it is static, so all engines
	 * share it, and it stays 0 until setScale runs.
	 */
	public static float touchTolerance;
	private Paint strokePaint;
	private Paint eraserPaint;
	private int mode;
	private float scale = 1.0f;
	private MainFragment editor;

	public PaintEngine(MainFragment editor) {
		this.editor = editor;
		this.strokes = new ArrayList();
		this.initTools();
	}

	private void drawDots(Canvas canvas, DotGroup dotGroup) {
		if (canvas != null && dotGroup != null) {
			int count = dotGroup.size();
			for (int i = 0; i < count; i++) {
				Dot dot = dotGroup.getDot(i);
				if (dot != null) {
					canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(),
							dot.getPaint());
				}
			}
		}
	}

	private void initTools() {
		if (this.strokePaint == null) {
			this.strokePaint = PaintFactory.createStrokePaint();
		}
		pathTool = new PathBrush(this);
	}

	public int getStrokeCount() {
		return this.strokes.size();
	}

	public Paint getStrokePaint() {
		return this.strokePaint;
	}

	/**
	 * sets the scale applied to the stroke sizes and the touch tolerance
	 * @param scale scale
	 */
	public void setScale(float scale) {
		this.scale = scale;

		// Example: scale 1.5 gives width 6, medium width 12, large width 18, tolerance 6.
		strokeWidth = 4.0f * scale;
		mediumWidth = 8.0f * scale;
		largeWidth = 12.0f * scale;
		touchTolerance = 4.0f * scale;
		if (this.strokePaint != null) {
			strokePaint.setStrokeWidth(strokeWidth);
		}
	}

	public void startStroke(float x, float y,
			Canvas canvas) {
		// Cleared here so that endStroke finishes a stroke only if at least one move followed this
		// down event; a tap with no move records nothing.
		this.drawing = false;
		this.currentTool.onTouchDown(x, y, canvas);
	}

	public void setColor(int color) {
		this.strokePaint.setColor(color);
	}

	/**
	 * method set current brush
	 * @param mode type of brush
	 * 1 - path brush
	 * @param size stroke width for the path brush
	 */
	public void setMode(int mode, float size) {

		this.mode = mode;
		if (mode == 1) {
			this.currentTool = pathTool;
			// The given size overrides the width that setScale put on the shared paint; other mode
			// values only store the mode and keep the current tool.
			this.strokePaint.setStrokeWidth(size);
		}
	}

	public void clearCanvas(Canvas canvas) {
		if (canvas != null) {
			canvas.drawPaint(getEraserPaint());// clean canvas
		}
	}

	/**
	 * paint that clears the canvas
	 * 
	 * @return
	 */
	private Paint getEraserPaint() {
		if (null == eraserPaint) {
			eraserPaint = new Paint();
			// CLEAR mode turns every covered pixel transparent, so drawPaint with it empties the
			// whole canvas.
			eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		return eraserPaint;
	}

	private void drawPath(Canvas canvas, Path path, Paint paint) {
		if (canvas != null && path != null && paint != null) {
			canvas.drawPath(path, paint);
		}
	}

	public void addStroke(Shape stroke) {
		this.strokes.add(stroke);
		// Each change to the stroke list clears this shared static flag and asks the editor to
		// refresh its revoke state.
		MainFragment.cacheReady = false;
		this.editor.refreshRevokeState();
	}

	public void undo(Canvas canvas) {
		if (this.strokes != null && this.strokes.size() > 0) {
			int index = this.strokes.size() - 1;
			this.strokes.remove(index);
			MainFragment.cacheReady = false;
			this.editor.refreshRevokeState();
		}
		// Runs even when there was nothing to remove, so the canvas is always repainted from the
		// list.
		redraw(canvas);
	}

	public void moveStroke(float x, float y,
			Canvas canvas) {
		drawing = true;
		currentTool.onTouchMove(x, y, canvas);
	}

	public void redraw(Canvas canvas) {
		clearCanvas(canvas);
		for (int i = 0; i < this.strokes.size(); i++) {
			Shape shape = (Shape) this.strokes.get(i);
			if (shape != null) {
				int shapeType = shape.getType();
				// Type 1 is drawn as a path with its own paint and type 2 as a group of circles;
				// shapes of any other type are skipped.
				if (shapeType == 1) {
					PathShape pathShape = (PathShape) shape;
					drawPath(canvas, pathShape.getPath(), pathShape.getPaint());
				} else if (shapeType == 2) {
					drawDots(canvas, (DotGroup) shape);
				}
			}
		}
	}

	/**
	 * end stroke
	 * 
	 * @param x
	 * @param y
	 * @param canvas
	 */
	public void endStroke(float x, float y,
			Canvas canvas) {
		if (drawing) {//when user paint
			drawing = false;
			currentTool.onTouchUp(x, y, canvas);
		}
	}
}

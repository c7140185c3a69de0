/*
 * Turns pairs of touch points into circles centred on their midpoint, with radius half their
 * distance, to wipe the canvas. Each new segment commits the previous circle: it is filled with a
 * CLEAR-mode paint, which erases pixels, and saved as a Dot in a pending DotGroup, while the new
 * circle is only outlined in white as a preview. flush commits the last pending circle, and
 * finishDot appends it and hands the group to the owner engine as a type-2 stroke, after which the
 * next dot starts a fresh group.
 */
package com.didi.help.colorpaint.paint.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.FloatMath;

import com.didi.help.colorpaint.paint.PaintEngine;
import com.didi.help.colorpaint.model.stroke.Dot;
import com.didi.help.colorpaint.model.stroke.DotGroup;

public class DotBrush {
	private Paint strokePaint;
	private Paint fillPaint;
	private float lastX;
	private float lastY;
	private float radius;
	private float lastRadius;
	private PaintEngine owner;
	private DotGroup dotGroup;
	/**
	 * Sentinel for "no pending circle"; drawSegment and flush skip drawing and recording when
	 * lastX or lastY equals it.
	 */
	private final float noPosition = -999;

	public DotBrush(PaintEngine engine) {
		lastX = noPosition;
		lastY = noPosition;
		owner = engine;
		lastX = -1;
		lastY = -1;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(false);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		// Filling with CLEAR makes each committed circle cut a transparent hole instead of laying
		// down colour.
		Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		fillPaint.setXfermode(clearMode);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(false);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setColor(Color.WHITE);
	}

	private float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	public void addDot(float x, float y, float radius, Paint paint,
			Canvas canvas) {
		// Created lazily with type 2 so that PaintEngine.redraw replays the group as circles.
		if (dotGroup == null) {
			dotGroup = new DotGroup();
			dotGroup.setType(2);
		}
		Dot dot = new Dot(dotGroup, x, y, radius, paint);
		dotGroup.addDot(dot);
	}

	public void flush(PaintEngine engine, Canvas canvas) {
		if ((lastX != this.noPosition) && (lastY != this.noPosition)) {
			// Commits the pending circle just as a new segment would, then closes the group.
			canvas.drawCircle(lastX, lastY, lastRadius, fillPaint);
			finishDot(lastX, lastY, lastRadius, fillPaint, canvas);
			// Reset to the sentinel so that a second flush neither draws nor records anything.
			lastX = this.noPosition;
			lastY = this.noPosition;
		}
	}

	public void drawSegment(PaintEngine engine, Canvas canvas,
			float x1, float y1, float x2, float y2) {
		// Example: points (0,0) and (6,8) are 10 apart, giving radius 5 centred at (3,4), with the
		// preview outline drawn at radius 3.
		radius = distance(x1, y1, x2, y2) / 2.0F;
		float currentX = (x1 + x2) / 2.0F;
		float currentY = (y1 + y2) / 2.0F;
		// The circle from the previous call is committed only once a new segment arrives; the
		// newest one stays pending until flush.
		if ((this.lastX != this.noPosition) && (lastY != this.noPosition)) {
			canvas.drawCircle(this.lastX, lastY, lastRadius, fillPaint);
			addDot(this.lastX, lastY, lastRadius, fillPaint, canvas);
		}

		this.lastX = currentX;
		this.lastY = currentY;
		this.lastRadius = radius;
		canvas.drawCircle(currentX, currentY, radius - 2.0F, strokePaint);
	}

	public void addEraserDot(float x, float y, float radius, Paint paint,
			Canvas canvas) {
		if (dotGroup == null) {
			dotGroup = new DotGroup();
			dotGroup.setType(2);
		}
		Dot dot = new Dot(dotGroup, x, y, radius, paint);
		dotGroup.addDot(dot);
	}

	public void drawEraserSegment(PaintEngine engine, Canvas canvas,
			float x1, float y1, float x2, float y2) {
		radius = distance(x1, y1, x2, y2) / 2.0F;
		float currentX = (x1 + x2) / 2.0F;
		float currentY = (y1 + y2) / 2.0F;
		if ((this.lastX != this.noPosition) && (lastY != this.noPosition)) {
			canvas.drawCircle(this.lastX, lastY, lastRadius, fillPaint);
			addEraserDot(this.lastX, lastY, lastRadius, fillPaint, canvas);
		}
		this.lastX = currentX;
		this.lastY = currentY;
		this.lastRadius = radius;
		canvas.drawCircle(currentX, currentY, radius - 2.0F, strokePaint);
	}

	public void finishDot(float x, float y,
			float radius, Paint paint, Canvas canvas) {
		// With no pending group nothing is recorded; clearing the field afterwards makes the next
		// stroke start a new group instead of growing the one the engine now holds.
		if (this.dotGroup != null) {
			Dot dot = new Dot(this.dotGroup, x, y,
					radius, paint);
			this.dotGroup.addDot(dot);
			this.owner.addStroke(this.dotGroup);
			this.dotGroup = null;
		}
	}
}

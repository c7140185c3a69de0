/*
 * Text view that paints a shape behind its text, read from ex_ attributes: a rounded rectangle, a
 * capsule with semicircular ends or a circle, filled and stroked with colour lists resolved
 * against the current drawable state. Corner radii are given as percentages of the screen width.
 * The path is built on the first draw from the size at that moment, and each draw dims shape and
 * text together while pressed.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.help.R;

public class ExTextView extends TextView {

    private int shapeType;

    private String cornerRadiusSpec;

    private float[] radii;

    private ColorStateList fillColor;

    private ColorStateList strokeColor;

    private float strokeWidth;

    private int alpha;

    private Paint paint;

    private Path path;

    private RectF rect;

    private boolean pathBuilt = false;

    public ExTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ExTextView);
        alpha = arr.getInt(R.styleable.ExTextView_ex_alpha, 255);
        shapeType = arr.getInt(R.styleable.ExTextView_ex_shape, -1);
        fillColor = arr.getColorStateList(R.styleable.ExTextView_ex_solidColor);
        strokeColor = arr.getColorStateList(R.styleable.ExTextView_ex_strokeColor);
        strokeWidth = arr.getDimension(R.styleable.ExTextView_ex_stroke, 0);
        // Read as four comma-separated numbers, one per corner; any other count leaves every
        // radius at 0.
        cornerRadiusSpec = arr.getString(R.styleable.ExTextView_ex_radius);
        arr.recycle();

        initPaint();
    }

    private float parseDimension(String spec, float defaultValue) {

        try {

            // The number is a percentage of the screen width: "5" on a 1080-pixel-wide screen
            // gives 54 pixels; unparsable text gives the default.
            return Float.parseFloat(spec) * LayoutHelper.getScreenWidth() / 100.0F;
        }
        catch (NumberFormatException e) {

            // Nothing to do.
        }

        return defaultValue;
    }

    private void initPaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        rect = new RectF();
        // Eight values, an x and a y radius for each corner, in the order Path.addRoundRect reads
        // them.
        radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    }

    private boolean isPressedAndEnabled() {

        int[] stateSet = getDrawableState();

        boolean pressed = false;

        for (int state : stateSet) {

            if (state == android.R.attr.state_pressed) {

                pressed = isEnabled();
                break;
            }
        }

        return pressed;
    }

    private float[] getCornerRadius() {

        if (cornerRadiusSpec != null) {

            String[] specs = cornerRadiusSpec.split(",");

            if (specs.length == 4) {

                for (int i = 0; i < 4; i++) {

                    // Each corner uses the same value for its x and y radius, so its arc is
                    // circular.
                    radii[i * 2] = parseDimension(specs[i], 0.0F);
                    radii[i * 2 + 1] = parseDimension(specs[i], 0.0F);
                }
            }
        }

        return radii;
    }

    private void buildPath() {

        if (!pathBuilt) {

            // Set first, so this path is built only once and every later draw reuses it.
            pathBuilt = true;

            switch (shapeType) {

                // 圆角矩形
                case 0:
                    float[] radii = getCornerRadius();
                    // Insetting by half the stroke width keeps the whole stroke inside the view;
                    // stroke 4 on a 200 by 60 view gives the rect 2,2 to 198,58.
                    rect.set(strokeWidth / 2.0F, strokeWidth / 2.0F, getWidth() - strokeWidth / 2.0F, getHeight() - strokeWidth / 2.0F);
                    path.addRoundRect(rect, radii, Path.Direction.CCW);
                    break;

                // 圆形
                case 2:
                    float cx = getWidth() / 2.0F;
                    float cy = getHeight() / 2.0F;
                    float radius = cx > cy ? cy : cx;
                    path.addCircle(cx, cy, radius - strokeWidth / 2.0F, Path.Direction.CCW);
                    break;

                // 两端半圆
                case 1:
                    // The left square spans the height and its arc runs 90 to 270 degrees; a line
                    // goes to the right square, whose arc runs 270 to 450, and a line returns
                    // along the bottom. For 200 by 60 with stroke 4 the squares span 2..58 and
                    // 142..198.
                    rect.set(strokeWidth / 2.0F, strokeWidth / 2.0F, getHeight() - strokeWidth / 2.0F, getHeight() - strokeWidth / 2.0F);
                    path.addArc(rect, 90.0F, 180.0F);
                    path.lineTo(getWidth() - getHeight() / 2, strokeWidth / 2.0F);

                    rect.set(getWidth() - getHeight() + strokeWidth / 2.0F, strokeWidth / 2.0F, getWidth() - strokeWidth / 2.0F, getHeight() - strokeWidth / 2.0F);
                    path.addArc(rect, 270.0F, 180.0F);
                    path.lineTo(getHeight() / 2, getHeight() - strokeWidth / 2.0F);
                    break;
            }
        }
    }

    private void drawShape(Canvas canvas) {

        buildPath();

        // A shape type matching no case leaves the path empty, and nothing is painted.
        if (!path.isEmpty()) {

            if (fillColor != null) {

                paint.setStyle(Paint.Style.FILL);
                // The colour falls back to 0, transparent, when the list has no entry for the
                // current state.
                paint.setColor(fillColor.getColorForState(getDrawableState(), 0));

                canvas.drawPath(path, paint);
            }

            if (strokeColor != null) {

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokeColor.getColorForState(getDrawableState(), 0));
                paint.setStrokeWidth(strokeWidth);

                canvas.drawPath(path, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Shape and text share one layer, so the pressed alpha dims both together.
        int count = isPressedAndEnabled() ?
                canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha, Canvas.ALL_SAVE_FLAG) :
                canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);

        drawShape(canvas);

        super.onDraw(canvas);

        canvas.restoreToCount(count);
    }

    @Override
    public void refreshDrawableState() {

        super.refreshDrawableState();

        // Only an alpha strictly between 0 and 255 forces the redraw that lets the dimming follow
        // a press.
        if (alpha > 0 && alpha < 255) {

            invalidate();
        }
    }
}

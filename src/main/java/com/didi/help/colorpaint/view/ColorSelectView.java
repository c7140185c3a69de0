/*
 * A horizontal color bar that draws a gradient through a fixed color list in a strip barHeight
 * tall across the view's width, and lets the user drag along it to pick a color. A touch inside
 * the strip sets thumbX, which is divided by the view width into a 0..1 position, mapped to a
 * color by linear interpolation between neighboring entries, drawn as a thumb circle and sent to
 * the listener. Lifting or cancelling inside the strip hides the thumb and calls onClear. Pixel
 * sizes are multiplied once by the density in init.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.didi.help.colorpaint.util.DensityUtil;

public class ColorSelectView extends View {
    // the color table
    private int colors[] = new int[]{
            0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00CC, 0xFFFFFFFF};
    /**
     * With null positions, LinearGradient spaces the colors evenly, which matches the equal
     * spacing interpolateColor assumes.
     */
    private float[] positions = null;
    private boolean touching; // 是否正在触碰屏幕
    private float viewWidth; // 视图宽度
    private LinearGradient gradient;
    private Paint gradientPaint;
    private Paint thumbPaint;
    private int barHeight = 18;
    private int thumbRadius = 10;
    /**
     * The field initializer runs before init, so this is the unscaled sum 18 + 10 + 60 = 88, which
     * init then scales as a whole.
     */
    private int thumbY = barHeight + thumbRadius + 60;
    private float thumbX;
    private Rect bounds;
    private int currentColor;
    private float density = 1.0f;
    private Context context;
    private PaintListener listener;

    public ColorSelectView(Context context) {
        super(context);
        init(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 线性插值计算颜色
    private int interpolateColor(int[] colors, float position) {

        // A finger left of the view or past its right edge gives a position outside 0..1, so the
        // ends are clamped to the first or last color.
        if (position <= 0) {
            return colors[0];
        }
        if (position >= 1) {
            return colors[colors.length - 1];
        }
        // With 8 colors, position 0.5 gives 3.5, which is halfway between colors[3] and colors[4].
        // Because position < 1 here, index+1 stays within the array.
        float positionItems = position * (colors.length - 1);
        int index = (int) positionItems;
        float fraction = positionItems - index;
        int color0 = colors[index];
        int color1 = colors[index + 1];
        int alpha = lerp(Color.alpha(color0), Color.alpha(color1), fraction);
        int red = lerp(Color.red(color0), Color.red(color1), fraction);
        int green = lerp(Color.green(color0), Color.green(color1), fraction);
        int blue = lerp(Color.blue(color0), Color.blue(color1), fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private int lerp(int s, int e, float t) {
        // The cast truncates toward zero. For example, lerp(0, 255, 0.5f) gives 127.
        return (int) (s + (e - s) * t);
    }

    private void init(Context context) {
        this.context = context;
        gradientPaint = new Paint();
        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);

        density = DensityUtil.getDensity(this.context);
        // A non-positive density from DensityUtil falls back to 1, which leaves sizes unscaled.
        if (density <= 0.0f) {
            density = 1.0f;
        }

        // Each constructor calls init once, so scaling happens once. With density 3, barHeight
        // becomes 54, thumbRadius 30 and thumbY 264.
        barHeight = (int) (barHeight * density);
        thumbRadius = (int) (thumbRadius * density);
        thumbY = (int) (thumbY * density);

    }

    // 调整thumb位置及color
    public void setThumbX(float x) {
        this.thumbX = x;
        // The width is read from the laid-out view on first use and kept afterwards. Before
        // layout, the call stores thumbX but picks no color and notifies no one.
        if (viewWidth <= 0) {
            viewWidth = getWidth();
        }
        if (viewWidth <= 0) {
            return;
        }
        float position = this.thumbX / viewWidth;
        currentColor = interpolateColor(colors, position);
        setColor(currentColor);
        if (listener != null) {
            listener.onSelect(currentColor);
        }
    }

    public void setColor(int color) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled view reports the event as unhandled and does not pass it to onTouchEvent.
        if (!isEnabled()) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds and gradient are built once, on the first draw that has a non-zero width, and
        // are not rebuilt later.
        if (bounds == null && getWidth() > 0) {
            bounds = new Rect();
            bounds.set(0, 0, getWidth(), barHeight);
        }
        if (gradient == null && getWidth() > 0) {
            gradient = new LinearGradient(0, 0, getWidth(), barHeight, colors,
                    positions, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
        }
        canvas.drawRect(bounds, gradientPaint);
        if (touching) {
            thumbPaint.setColor(currentColor);
            canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch below the strip hides the thumb and returns false, so the gesture is not
        // consumed. An UP that lands below the strip takes this path, so onClear is not called for
        // it.
        if (event.getY() > barHeight) {
            touching = false;
            invalidate();
            return false;
        }

        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                setThumbX(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                setThumbX(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                touching = false;
                invalidate();
                if (listener != null) {
                    listener.onClear();
                }

                break;
        }
        // Returning true for touches in the strip keeps the following MOVE and UP events coming to
        // this view.
        return true;
    }

    public void setOnColorChangedListener(PaintListener listener) {
        this.listener = listener;
    }
}

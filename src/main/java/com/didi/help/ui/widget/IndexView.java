/*
 * Draws two round markers in a row: the one at index currentSelect is filled with the selected
 * color and the other with the normal color, and setCurrentSelect redraws with the new choice.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndexView extends View {

    private int currentSelect = 0;

    private int normalColor;
    private int selectedColor;

    private Paint paint;

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexView(Context context) {
        super(context);
    }

    {
        // An instance initializer, so both constructors get the colors and the paint.
        normalColor = Color.parseColor("#FFFFFF");
        selectedColor = Color.parseColor("#8E8E8E");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each circle is a third of the width across. For a width of 90 the radius is 15, so the
        // first circle covers x 0..30, and a shift of 60 puts the second at 60..90. Circles are
        // centered at y = radius, so the height needs to be at least a third of the width.
        float xOffset = getWidth() / 3f;
        float raduis = getWidth() / 6f;
        for(int i = 0; i < 2; i++) {
            if(i == currentSelect) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
            }
            canvas.drawCircle(raduis, raduis, raduis, paint);
            canvas.translate(xOffset * 2, 0);
        }
    }

    /**
     * Only 0 and 1 mark a dot; any other value leaves both dots in the normal color.
     */
    public void setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
        invalidate();
    }
}

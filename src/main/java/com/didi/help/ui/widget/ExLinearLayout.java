/*
 * LinearLayout that routes each child's XML attributes through a LayoutHelper:
 * generateLayoutParams hands the attributes over keyed by the new params' hash code, addView later
 * hands over the child under the same key, and onMeasure lets the helper run before the normal
 * measure.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExLinearLayout extends LinearLayout {

    private LayoutHelper keyboardHelper;

    public ExLinearLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        keyboardHelper = new LayoutHelper(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // ViewGroup's other addView overloads end in this one, so every added child reaches the
        // helper with its params' key.
        keyboardHelper.bindAttrs(params.hashCode(), child);

        super.addView(child, index, params);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {

        LinearLayout.LayoutParams params = super.generateLayoutParams(attrs);

        keyboardHelper.loadAttrs(params.hashCode(), attrs);

        return params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        keyboardHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnKeyboardChangerListener(KeyboardListener listener) {

        keyboardHelper.setListener(listener);
    }
}

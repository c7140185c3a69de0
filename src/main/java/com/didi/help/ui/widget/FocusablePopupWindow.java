/*
 * Popup window that takes key focus, closes when touched outside and draws a transparent
 * background behind its content.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class FocusablePopupWindow extends PopupWindow{

	public FocusablePopupWindow(Context context) {
		super(context);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}

/*
 * Dialog that shows a given view across the full window width at its own height, dims what is
 * behind it by half and animates with the popup_dialog_anim style.
 */
package com.didi.help.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.didi.help.R;

public class PopupDialog extends Dialog {
	
	public PopupDialog(Context context, View view) {
		super(context);
		setContentView(view);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.format = PixelFormat.TRANSPARENT;
		params.dimAmount = 0.5f;
		params.windowAnimations = R.style.popup_dialog_anim;
		Window window = getWindow();
		// With no window background, only the content view's own drawing shows.
		window.setBackgroundDrawable(null);
		window.setAttributes(params);
    }
	
	public void setGravity(int gravity) {
		// Reads the current attributes, so the width, dim and animation set in the constructor are
		// kept.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = gravity;
		getWindow().setAttributes(params);
	}

	
	
}

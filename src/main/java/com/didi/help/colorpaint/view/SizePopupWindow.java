/*
 * Slide-in popup with three stroke-size buttons; a tap sets the matching PaintEngine width on the
 * pad attached through setPad, then slides the popup closed. The static show method inflates the
 * layout, sets a background, places the window relative to the host and starts a 200 ms slide-in.
 * Without a pad, a tap only closes the popup.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.didi.help.R;
import com.didi.help.colorpaint.paint.PaintEngine;

public class SizePopupWindow extends SlidePopupWindow implements
		View.OnClickListener {
	private PaintPad pad;

	/**
	 * Button references are kept so onClick can tell the buttons apart by identity.
	 */
	private Button sizeSmall;
	private Button sizeMedium;
	private Button sizeLarge;

	public SizePopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);

		// add ui

		sizeSmall = (Button) contentView.findViewById(R.id.btn_size1);
		sizeMedium = (Button) contentView.findViewById(R.id.btn_size2);
		sizeLarge = (Button) contentView.findViewById(R.id.btn_size3);

		// add listener
		sizeSmall.setOnClickListener(this);
		sizeMedium.setOnClickListener(this);
		sizeLarge.setOnClickListener(this);

	}

	public static SizePopupWindow show(Context context, View host) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewSizes = inflater
				.inflate(R.layout.fragment_paintsize, null);
		final SizePopupWindow pop = new SizePopupWindow(viewSizes,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so the outside-touchable setting from the base class closes
		// the popup when the user touches outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.update();
		// 63 * scale turns 63 dp into pixels for the top offset, e.g. 126 px at density 2.
		pop.showAtLocation(host, Gravity.LEFT | Gravity.TOP, 0,
				(int) (63 * pop.scale));
		pop.showAsDropDown(host);
		// Starts 200 dp to the left and slides into place; slideIn also stores the 200 ms that
		// dismiss reuses for the slide-out.
		pop.slideIn(-200 * pop.scale, 200);
		return pop;
	}

	public void setPad(PaintPad pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View v) {
		// Any click, including one from a view other than these buttons, falls through to the
		// dismiss below.
		if (v == sizeSmall) {
			if (pad != null) {
				pad.setThickness(PaintEngine.strokeWidth);
			}
		} else if (v == sizeMedium) {
			if (pad != null) {
				pad.setThickness(PaintEngine.mediumWidth);
			}
		} else if (v == sizeLarge) {
			if (pad != null) {
				pad.setThickness(PaintEngine.largeWidth);
			}
		}
		dismiss();
	}
}

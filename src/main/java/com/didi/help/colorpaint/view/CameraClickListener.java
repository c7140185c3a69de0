/*
 * Click listener that asks the owning PaintCamera to autofocus each time its view is tapped.
 */
package com.didi.help.colorpaint.view;

import android.view.View;

class CameraClickListener implements View.OnClickListener
{
	final PaintCamera owner;

	CameraClickListener(PaintCamera owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.autoFocus();
	}
}

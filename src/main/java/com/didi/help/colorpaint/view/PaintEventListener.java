/*
 * Listener for draw start, draw end and refresh events from the painting view.
 */
package com.didi.help.colorpaint.view;

public interface PaintEventListener {
	public void onDrawStart();

	public void onDrawEnd();

	public void onRefresh();
}

/*
 * Listener for an id being selected and for a clear action.
 */
package com.didi.help.colorpaint.view;

public interface PaintListener {
	public void onSelect(int id);
	public void onClear();
}

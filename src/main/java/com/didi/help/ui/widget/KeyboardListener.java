/*
 * Callbacks LayoutHelper fires when its measured height shrinks or grows at unchanged width.
 */
package com.didi.help.ui.widget;

public interface KeyboardListener {
	public void onKeyboardShown();
	public void onKeyboardHidden();
}

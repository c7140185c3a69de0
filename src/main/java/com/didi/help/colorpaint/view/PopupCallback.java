/*
 * Notified when a sliding popup finishes opening and when it has closed.
 */
package com.didi.help.colorpaint.view;

public interface PopupCallback
{
	void onOpen();
	void onClose();
}

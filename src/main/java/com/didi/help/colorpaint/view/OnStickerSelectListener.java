package com.didi.help.colorpaint.view;

/**
 * Receives the result when editing a sticker ends through one of its handles.
 */
public interface OnStickerSelectListener {

	/**
	 * called when the cancel (false) or ok (true) handle is released
	 */
	void onSelectedChanged(boolean ok);

}

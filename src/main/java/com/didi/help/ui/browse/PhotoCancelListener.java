/*
 * Closes the avatar source menu of a ModifyInfoFragment without starting the camera or the
 * gallery.
 */
package com.didi.help.ui.browse;

import android.view.View;

// 取消选择头像
class PhotoCancelListener implements View.OnClickListener {
	final ModifyInfoFragment fragment;
	PhotoCancelListener(ModifyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.photoMenu.dismiss();
	}
}

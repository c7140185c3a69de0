/*
 * Closes the age picker dialog of a ModifyInfoFragment and leaves the user's age unchanged.
 */
package com.didi.help.ui.browse;

import android.view.View;

// 选择年龄取消
class AgeCancelListener implements View.OnClickListener {
	final ModifyInfoFragment fragment;
	AgeCancelListener(ModifyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.ageMenu.dismiss();
	}
}

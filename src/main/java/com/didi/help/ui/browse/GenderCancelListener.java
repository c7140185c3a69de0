/*
 * Closes the gender picker dialog of a ModifyInfoFragment and leaves the user's gender unchanged.
 */
package com.didi.help.ui.browse;

import android.view.View;

// 选择性别取消
class GenderCancelListener implements View.OnClickListener {
	final ModifyInfoFragment fragment;
	GenderCancelListener(ModifyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.genderMenu.dismiss();
	}
}

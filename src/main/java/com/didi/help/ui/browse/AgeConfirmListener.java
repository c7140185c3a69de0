/*
 * Applies the age picked in the fragment's list: list position p is stored as age p + 1, its label
 * is copied to ageText, and the save button appears.
 */
package com.didi.help.ui.browse;

import android.view.View;

// 选择年龄确认
class AgeConfirmListener implements View.OnClickListener {
	final ModifyInfoFragment fragment;
	AgeConfirmListener(ModifyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.ageMenu.dismiss();
		fragment.saveButton.setVisibility(View.VISIBLE);
		fragment.user.setAge(fragment.ageList.getSelectedItemPosition() + 1);
		fragment.ageText.setText(fragment.ageList.getSelectedItem());
	}
}

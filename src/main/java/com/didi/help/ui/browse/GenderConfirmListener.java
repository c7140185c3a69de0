/*
 * Applies the gender picked in the fragment's list: position p is stored as gender p + 1, matching
 * the 1-based gender_list lookup, and the save button is shown.
 */
package com.didi.help.ui.browse;

import android.view.View;

// 选择性别确认
class GenderConfirmListener implements View.OnClickListener {
	final ModifyInfoFragment fragment;
	GenderConfirmListener(ModifyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.genderMenu.dismiss();
		fragment.saveButton.setVisibility(View.VISIBLE);
		fragment.user.setGender(fragment.genderList.getSelectedItemPosition() + 1);
		fragment.genderText.setText(fragment.genderList.getSelectedItem());
	}
}

package com.didi.help.ui.browse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SettingPagerAdapter extends FragmentPagerAdapter {
	final SettingFragment settingFragment;
	public SettingPagerAdapter(SettingFragment settingFragment, FragmentManager fm) {
		super(fm);
		this.settingFragment = settingFragment;
	}

	@Override
	public int getCount() {
		// Three pages, matching the three tabs in SettingFragment.
		return 3;
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		// Any index other than 1 and 2 falls through to the message page.
		default:
		case 0:
			return settingFragment.messageFragment;
		case 1:
			return settingFragment.rankFragment;
		case 2:
			return settingFragment.friendFragment;
		}
	}
}

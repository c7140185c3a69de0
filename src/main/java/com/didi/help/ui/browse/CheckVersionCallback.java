package com.didi.help.ui.browse;

import android.content.Intent;

import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.VersionDTO;
import com.didi.help.model.task.TaskListener;
import com.didi.help.ui.activity.UpdateActivity;
import com.didi.help.util.SystemInfo;

// 检查更新
class CheckVersionCallback extends TaskListener {

	final SettingFragment settingFragment;
	CheckVersionCallback(SettingFragment settingFragment) {
		this.settingFragment = settingFragment;
	}

	/**
	 * The check saves a newer version once its APK is here; as at the start, a saved version above
	 * the installed one opens the update screen.
	 */
	@Override
	protected void onSuccess() {
		VersionDTO updateInfo = UserRepository.getInstance().getUpdateInfo();
		if (settingFragment.isAdded() && updateInfo != null
				&& updateInfo.getVersionCode() > SystemInfo.getVersionCode()) {
			settingFragment.startActivity(new Intent(settingFragment.getActivity(), UpdateActivity.class));
		}
	}
}

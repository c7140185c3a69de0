package com.didi.help.ui.browse;

import android.content.Intent;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.task.TaskListener;

// 清理缓存
class ClearCacheCallback extends TaskListener {

	final SettingFragment settingFragment;
	ClearCacheCallback(SettingFragment settingFragment) {
		super();
		this.settingFragment = settingFragment;
	}

	@Override
	protected void onStart() {
		// Only the id SettingFragment starts this task with does anything. Other ids are ignored.
		switch (getTaskId()) {
		case SettingFragment.CLEAR_CACHE_TASK_ID:
			settingFragment.showProgress(settingFragment.getString(R.string.setting_clear_cache_ing),
					new ClearCacheCancelListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess() {
		switch (getTaskId()) {
		case SettingFragment.CLEAR_CACHE_TASK_ID:
			settingFragment.dismissProgress();
			Toast.makeText(settingFragment.getActivity(), R.string.setting_clear_cache_complete,
					Toast.LENGTH_SHORT).show();

			// 清空缓存
			settingFragment.getActivity().sendBroadcast(new Intent("INTENT_CLEAR_CACHE"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onError() {
		switch (getTaskId()) {
		case SettingFragment.CLEAR_CACHE_TASK_ID:
			// The cache-clear broadcast is sent on failure as well as on success.
			settingFragment.dismissProgress();
			Toast.makeText(settingFragment.getActivity(), R.string.setting_clear_cache_failed,
					Toast.LENGTH_SHORT).show();

			// 清空缓存
			settingFragment.getActivity().sendBroadcast(new Intent("INTENT_CLEAR_CACHE"));
			break;
		default:
			break;
		}
	}
}

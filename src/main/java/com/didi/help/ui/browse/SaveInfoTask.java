/*
 * Saves the edited profile as a BackgroundTask. A cropped avatar, if there is one, is uploaded
 * first and its returned URL is stored in the user; then the whole user is sent through
 * modifyUser. Both outcome callbacks skip all UI work once the fragment is no longer added.
 * Otherwise they close the progress dialog and show a toast, and success also pops the page and
 * broadcasts INTENT_UPDATE_PERSON_INFO.
 */
package com.didi.help.ui.browse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.util.Logger;

import java.io.IOException;

import org.json.JSONException;

// 保存修改后的用户
class SaveInfoTask extends BackgroundTask {
	final ModifyInfoFragment fragment;
	SaveInfoTask(ModifyInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void doInBackground(Bundle arguments) throws MessageException, IOException,
			JSONException {
		// 上传头像
		if (fragment.avatarBitmap != null) {
			// The upload finishes before modifyUser, so the saved user carries the new photo URL;
			// without a crop the existing URL is kept.
			String url = UserRepository.getInstance().uploadImage(fragment.avatarBitmap);
			fragment.user.setPhotoUrl(url);
		}

		// 修改用户信息
		fragment.userManager.modifyUser(fragment.user);
	}

	@Override
	protected void onError(Bundle arguments, Throwable exception) {
		Logger.logError(ModifyInfoFragment.TAG, "Save Failed!", exception);

		if (!fragment.isAdded()) {
			return;
		}
		fragment.dismissProgress();

		// 提示错误消息
		Toast.makeText(fragment.getActivity(), R.string.person_save_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onFinish(Bundle arguments) {
		if (!fragment.isAdded()) {
			return;
		}
		fragment.dismissProgress();

		// 提示保存成功
		Toast.makeText(fragment.getActivity(), R.string.person_save_complete, Toast.LENGTH_SHORT).show();

		// 返回上一页面
		fragment.getFragmentManager().popBackStack();

		// 更新当前用户信息
		fragment.getActivity().sendBroadcast(new Intent("INTENT_UPDATE_PERSON_INFO"));
	}
}

/*
 * Stops the running save task, found by the fragment's saveTaskTag, when its progress dialog is
 * cancelled.
 */
package com.didi.help.ui.browse;

import android.content.DialogInterface;

// 保存中的取消按钮
class SaveCancelListener implements DialogInterface.OnCancelListener {
	final ModifyInfoFragment fragment;
	SaveCancelListener(ModifyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.stopTask(fragment.saveTaskTag);
	}
}

package com.didi.help.ui.browse;

import android.content.DialogInterface;

// 清理缓存任务取消
class ClearCacheCancelListener implements DialogInterface.OnCancelListener {
	final ClearCacheTask task;
	ClearCacheCancelListener(ClearCacheTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog cancels the clear-cache task.
		task.cancel();
	}
}

/*
 * Passes cancellation of the clear-cache progress dialog on to its ClearCacheCallback by calling
 * that callback's cancel method.
 */
package com.didi.help.ui.browse;

import android.content.DialogInterface;

// 清理缓存任务取消
class ClearCacheCancelListener implements DialogInterface.OnCancelListener {
	final ClearCacheCallback callback;
	ClearCacheCancelListener(ClearCacheCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.cancel();
	}
}

/*
 * Reports failed friend list refreshes back to FriendListFragment. The error is logged under the
 * fragment's tag, and REFRESH_MESSAGE is posted to the fragment's handler so that
 * FriendListHandler can act on it.
 */
package com.didi.help.ui.browse;

import java.util.ArrayList;

import com.didi.help.model.sync.FriendListCallback;
import com.didi.help.util.Logger;

// 好友列表获取请求回调对象
class FriendFetchCallback implements FriendListCallback {
	final FriendListFragment fragment;
	FriendFetchCallback(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ArrayList friendList) {
	}

	@Override
	public void onError(Throwable exception) {
		Logger.logError(FriendListFragment.TAG, "Fetch Friend List Failed!", exception);
		// The handler is told about the failure after it is logged.
		fragment.handler.sendEmptyMessage(FriendListFragment.REFRESH_MESSAGE);
	}
}

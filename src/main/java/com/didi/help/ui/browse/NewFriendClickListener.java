/*
 * Opens the new-friend page for the list's user when the list header is tapped. The transaction
 * uses the parent fragment's manager, adds the page while hiding the parent, and records a back
 * stack entry so that Back returns to it.
 */
package com.didi.help.ui.browse;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.didi.help.R;

class NewFriendClickListener implements View.OnClickListener {
	final FriendListFragment fragment;
	NewFriendClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 转入新好友搜索页面
		FragmentTransaction transaction = fragment.getParentFragment().getFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, NewFriendFragment.newInstance(fragment.userId));
		transaction.hide(fragment.getParentFragment());
		transaction.addToBackStack(null);
		transaction.commit();
	}
}

/*
 * Handles a tap on a request row's accept button by starting an AgreeFriendTask, then showing a
 * progress dialog whose cancel stops that task.
 */
package com.didi.help.ui.browse;

import android.view.View;

import com.didi.help.R;

class AgreeClickListener implements View.OnClickListener {
    final FriendRequestAdapter adapter;

    AgreeClickListener(FriendRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter position comes from the tag that FriendRequestAdapter.getView sets on the
        // button.
        int position = (Integer) v.getTag();
        adapter.fragment.startTask(adapter.fragment.taskTag, new AgreeFriendTask(adapter.fragment, position));
        adapter.fragment.showProgress(adapter.fragment.getString(R.string.setting_add_friend_ing), new AgreeCancelListener(this));
    }
    
}

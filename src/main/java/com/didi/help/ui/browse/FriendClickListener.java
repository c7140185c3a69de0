/*
 * Opens the paint pad for a tapped friend row: the row's plain tag holds its position, which picks
 * the friend from the adapter, and that friend's uuid goes to ImageShare.startPaintPad.
 */
package com.didi.help.ui.browse;

import android.view.View;

import com.didi.help.colorpaint.share.ImageShare;
import com.didi.help.model.dto.UserDTO;

class FriendClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;

    FriendClickListener(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The Integer tag is the one FriendListAdapter.getView sets on every bind.
        int position = (Integer) view.getTag();
        UserDTO friend = adapter.getFriend(position);

        String name = friend.getUuid();

        ImageShare.startPaintPad(adapter.fragment.getActivity(), name);
    }
}

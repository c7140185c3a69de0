package com.didi.help.ui.browse;

import android.content.DialogInterface;

class AddFriendCancelListener implements DialogInterface.OnCancelListener {
    final MapDetailFragment fragment;

    AddFriendCancelListener(MapDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the add-friend task's tag to stopTask when the progress dialog is cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.stopTask(fragment.addFriendTaskTag);
    }
}

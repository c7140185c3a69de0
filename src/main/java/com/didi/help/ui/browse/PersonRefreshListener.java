/*
 * Starts a history reload when the person grid is pulled down; pulling up does nothing.
 */
package com.didi.help.ui.browse;

import com.didi.help.model.task.DataManager;
import com.didi.help.ui.widget.PullGridListener;

class PersonRefreshListener implements PullGridListener {
    final PersonFragment fragment;

    PersonRefreshListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown() {
        // The flag tells PersonHistoryCallback to end the pull.
        fragment.loading = true;
        // The result arrives in fragment.callback under requestCode, for fragment.userId.
        DataManager.getInstance().loadHistory(PersonFragment.requestCode, fragment.callback, fragment.userId);
    }

    @Override
    public void onPullUp() {
        // do nothing
    }
}

/*
 * Starts a rank list reload when the list is pulled down; pulling up does nothing.
 */
package com.didi.help.ui.browse;

import com.didi.help.model.task.DataManager;
import com.didi.help.ui.widget.PullListListener;

class RankRefreshListener implements PullListListener {
    final RankFragment fragment;

    RankRefreshListener(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown() {
        // The flag lets RankCallback end the pull.
        fragment.loading = true;
        // The result comes back to fragment.callback, tagged with requestCode, for
        // fragment.userId.
        DataManager.getInstance().loadRankList(RankFragment.requestCode, fragment.callback, fragment.userId);
    }

    @Override
    public void onPullUp() {
        // do nothing
    }
}

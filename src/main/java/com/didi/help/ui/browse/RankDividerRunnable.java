/*
 * Gives the rank list a divider in the rank_divider color. Its height is one fiftieth of the
 * screen width, so a width of 1080 pixels gives 21.
 */
package com.didi.help.ui.browse;

import android.graphics.drawable.ColorDrawable;

import com.didi.help.R;
import com.didi.help.ui.widget.LayoutHelper;

class RankDividerRunnable implements Runnable {
    final RankFragment fragment;

    RankDividerRunnable(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.getListView().setDivider(new ColorDrawable(fragment.getResources().getColor(R.color.rank_divider)));
        // Set after setDivider, because ListView.setDivider resets the height from the new
        // drawable.
        fragment.listView.getListView().setDividerHeight(LayoutHelper.getScreenWidth() / 50);
    }
}

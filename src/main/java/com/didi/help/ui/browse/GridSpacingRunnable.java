/*
 * Sets the person history grid's vertical spacing to 9% of the screen width using integer math, so
 * a width of 1080 pixels gives 97.
 */
package com.didi.help.ui.browse;

import com.didi.help.ui.widget.LayoutHelper;

class GridSpacingRunnable implements Runnable {
    final PersonFragment fragment;

    GridSpacingRunnable(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gridView.getGridView().setVerticalSpacing(LayoutHelper.getScreenWidth() * 9 / 100);
    }
}

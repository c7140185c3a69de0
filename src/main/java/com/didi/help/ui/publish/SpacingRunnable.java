/*
 * Sets the grid spacing from the screen width, 3% vertically and 7% horizontally; for example a
 * width of 1080 gives 32 and 75 after truncation.
 */
package com.didi.help.ui.publish;

import com.didi.help.ui.widget.LayoutHelper;

class SpacingRunnable implements Runnable {
    final PublishGridFragment fragment;

    SpacingRunnable(PublishGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gridView.setVerticalSpacing((int)(LayoutHelper.getScreenWidth() * 0.03));
        fragment.gridView.setHorizontalSpacing((int)(LayoutHelper.getScreenWidth() * 0.07));
    }
}

/*
 * Posted by updateHeader once the large image is shown. If the fragment is still added and the
 * header's drawn height exceeds the screen width, it smoothly scrolls the list by the excess over
 * 800 ms.
 */
package com.didi.help.ui.browse;

import android.graphics.Rect;

import com.didi.help.ui.widget.LayoutHelper;

class ScrollToBottomTask implements Runnable {
    final CommentFragment fragment;

    ScrollToBottomTask(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            Rect rect = new Rect();
            fragment.headerView.getDrawingRect(rect);
            // A 1000 px tall header on a 720 px wide screen, for example, scrolls the list by 280
            // px.
            if (rect.bottom > LayoutHelper.getScreenWidth()) {
                fragment.commentList.getListView().smoothScrollBy(rect.bottom
                                - LayoutHelper.getScreenWidth(), 800);
            }
        }
    }
}

/*
 * Receives the pull-down and pull-up gestures of a pull grid.
 */
package com.didi.help.ui.widget;

public interface PullGridListener {
    public void onPullDown();
    public void onPullUp();
}

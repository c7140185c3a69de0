/*
 * Receives the pull-down and pull-up gestures of a pull list.
 */
package com.didi.help.ui.widget;

public interface PullListListener {

    public void onPullDown();
    public void onPullUp();
}

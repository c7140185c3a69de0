/*
 * Handles PaintFragment's done message on the handler's looper by switching the activity to the
 * editor; other codes are ignored.
 */
package com.didi.help.colorpaint.editor;

import android.os.Handler;
import android.os.Message;

class PaintPadHandler extends Handler {

    final PaintFragment fragment;

    PaintPadHandler(PaintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.activity.showMainFragment();
                break;
        }
    }
}

/*
 * Handles the camera entry of the photo menu by closing the dialog, marking the source as the
 * paint pad and starting it, then logging the tap.
 */
package com.didi.help.ui.publish;

import android.view.View;

import com.didi.help.util.EventTracker;

class CameraClickListener implements View.OnClickListener {
    final PaintPublishFragment fragment;

    CameraClickListener(PaintPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuDialog.dismiss();
        // 0: paint pad
        fragment.fromSource = 0;
        fragment.launchPaintPad(fragment.activity);
        EventTracker.onEvent(fragment.activity, "event_colortalk_015");
    }
}

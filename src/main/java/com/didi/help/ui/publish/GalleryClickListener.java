/*
 * Handles the gallery entry of the photo menu by closing the dialog, setting the source to 1 and
 * opening the image picker; pickImage logs its own event too, so one tap logs two.
 */
package com.didi.help.ui.publish;

import android.view.View;

import com.didi.help.util.EventTracker;

class GalleryClickListener implements View.OnClickListener {
    final PaintPublishFragment fragment;

    GalleryClickListener(PaintPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuDialog.dismiss();
        // 1: gallery
        fragment.fromSource = 1;
        fragment.pickImage(fragment.activity);
        EventTracker.onEvent(fragment.activity, "event_colortalk_015");
    }
}

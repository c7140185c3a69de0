/*
 * Keeps the thickness button's icon in step with the thickness popup, showing the hover icon while
 * the popup is open and the normal icon after it closes.
 */
package com.didi.help.colorpaint.editor;

import android.view.View;

import com.didi.help.R;
import com.didi.help.colorpaint.view.PopupCallback;

class ThicknessHoverListener implements PopupCallback {

    final MainFragment editor;

    final View view;

    ThicknessHoverListener(MainFragment editor, View view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void onOpen() {
        view.setBackgroundResource(R.drawable.paint_btn_thickness_hover);
    }

    @Override
    public void onClose() {
        view.setBackgroundResource(R.drawable.paint_btn_thickness);
    }
}

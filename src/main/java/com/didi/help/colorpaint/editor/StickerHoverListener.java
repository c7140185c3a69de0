/*
 * Follows the stickers popup for the stickers button. Opening shows the hover icon. Closing
 * restores the normal icon, clears the popup's cache and resets stickersOpen, so the popup can
 * open again.
 */
package com.didi.help.colorpaint.editor;

import android.view.View;

import com.didi.help.R;
import com.didi.help.colorpaint.view.PopupCallback;

class StickerHoverListener implements PopupCallback {

    final MainFragment editor;

    final View view;

    StickerHoverListener(MainFragment editor, View view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void onOpen() {
        view.setBackgroundResource(R.drawable.paint_btn_sickers_hover);
    }

    @Override
    public void onClose() {
        view.setBackgroundResource(R.drawable.paint_btn_sickers);
        editor.stickersPopup.clearCache();
        editor.stickersOpen = false;
    }
}

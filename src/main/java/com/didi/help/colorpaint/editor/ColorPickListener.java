/*
 * Relays the color panel's callbacks to the editor: a picked color becomes the pad's paint color,
 * and a clear only records a tracking event.
 */
package com.didi.help.colorpaint.editor;

import com.didi.help.colorpaint.view.PaintListener;
import com.didi.help.util.EventTracker;

/**
 * 颜色选择回调
 */
class ColorPickListener implements PaintListener {

    final MainFragment editor;

    ColorPickListener(MainFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onSelect(int color) {
        editor.paintPad.setPaintColor(color);
    }

    @Override
    public void onClear() {
        EventTracker.onEvent(editor.getActivity(), "event_colortalk_018");
    }
}

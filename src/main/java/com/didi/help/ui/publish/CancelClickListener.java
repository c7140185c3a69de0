/*
 * Closes the photo menu without picking a source, so fromSource and the preview stay as they were.
 */
package com.didi.help.ui.publish;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PaintPublishFragment fragment;

    CancelClickListener(PaintPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuDialog.dismiss();
    }
}

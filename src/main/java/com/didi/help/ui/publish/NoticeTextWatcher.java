/*
 * Keeps the remaining-characters counter under the notice field in step with its text; only the
 * after-change callback does any work.
 */
package com.didi.help.ui.publish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NoticeTextWatcher implements TextWatcher {
    final PaintPublishFragment fragment;

    NoticeTextWatcher(PaintPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s != null && s.length() > 0) {
            fragment.maxInputView.setVisibility(View.VISIBLE);
            // Shows how many characters are left from maxLength, e.g. 25 typed characters show
            // 115.
            fragment.maxInputView.setText("" + (fragment.maxLength - s.length()));
        } else {
            // Empty text hides the counter rather than showing the full 140.
            fragment.maxInputView.setVisibility(View.GONE);
        }
    }
}

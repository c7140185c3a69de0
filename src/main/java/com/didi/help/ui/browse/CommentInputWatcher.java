package com.didi.help.ui.browse;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps a comment at 140 characters, the same limit as a published notice.
 */
class CommentInputWatcher implements TextWatcher {
    final CommentFragment fragment;

    CommentInputWatcher(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 140) {
            s.delete(140, s.length());
        }
    }
}

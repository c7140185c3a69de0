/*
 * Limits the verification code field to six characters and shows the next button instead of the
 * send button only while the field is full.
 */
package com.didi.help.ui.login;

import android.text.Editable;
import android.view.View;

class VerifyCodeWatcher extends BaseTextWatcher
{
    final VerifyCodeFragment fragment;
    
    
    VerifyCodeWatcher(VerifyCodeFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }
    
    
    @Override
    public void afterTextChanged(Editable editable)
    {
        if (editable.length() >= 6)
        {
            // Extra characters are cut off; the edit runs this watcher again with exactly six
            // characters, where nothing more is deleted.
            editable.delete(6, editable.length());
            fragment.nextButton.setVisibility(View.VISIBLE);
            fragment.sendButton.setVisibility(View.GONE);
        }
        else
        {
            fragment.nextButton.setVisibility(View.GONE);
            fragment.sendButton.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Caps the nickname field at 16 characters by deleting anything typed or pasted past that length.
 */
package com.didi.help.ui.login;

import android.text.Editable;

class NicknameWatcher extends BaseTextWatcher
{
    final ProfileSetupFragment fragment;
    
    
    NicknameWatcher(ProfileSetupFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }
    
    
    @Override
    public void afterTextChanged(Editable editable)
    {
        if (editable.length() > 16)
        {
            // Pasting 20 characters leaves only the first 16.
            editable.delete(16, editable.length());
        }
    }
}

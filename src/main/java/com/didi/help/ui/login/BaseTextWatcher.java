/*
 * Gives input-fragment watchers a shared owner and empty before and during callbacks, so each
 * concrete watcher reacts only once an edit has been applied.
 */
package com.didi.help.ui.login;

import android.text.TextWatcher;

/**
 * An input fragment's text watcher; subclasses only implement afterTextChanged.
 */
abstract class BaseTextWatcher implements TextWatcher
{
    final BaseInputFragment owner;
    
    
    BaseTextWatcher(BaseInputFragment owner)
    {
        this.owner = owner;
    }
    
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
    
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}

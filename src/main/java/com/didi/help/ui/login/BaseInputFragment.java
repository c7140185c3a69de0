/*
 * Base for login screens that have a text field: each subclass supplies the window token of its
 * input, and the soft keyboard is dismissed whenever the view is destroyed or the fragment is
 * hidden.
 */
package com.didi.help.ui.login;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.didi.help.ui.fragment.BaseFragment;

public abstract class BaseInputFragment extends BaseFragment
{
    /**
     * Must return the token of a view in the fragment's window; hideKeyboard uses it to pick the
     * window.
     */
    protected abstract IBinder getInputToken();
    
    protected void hideKeyboard()
    {
        InputMethodManager manager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getInputToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        hideKeyboard();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideKeyboard();
        }
    }
}

/*
 * When the login progress dialog is cancelled, this stops the running login task by the tag
 * PhoneLoginFragment started it under.
 */
package com.didi.help.ui.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener
{
    final PhoneLoginFragment fragment;
    
    
    LoginCancelListener(PhoneLoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        fragment.stopTask(PhoneLoginFragment.TAG_LOGIN_TASK);
    }
}

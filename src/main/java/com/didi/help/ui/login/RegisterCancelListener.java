/*
 * When the registration progress dialog is cancelled, this stops the running RegisterTask by the
 * tag ProfileSetupFragment started it under.
 */
package com.didi.help.ui.login;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener
{
    final ProfileSetupFragment fragment;
    
    
    RegisterCancelListener(ProfileSetupFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        fragment.stopTask(ProfileSetupFragment.TAG_REGISTER_TASK);
    }
}

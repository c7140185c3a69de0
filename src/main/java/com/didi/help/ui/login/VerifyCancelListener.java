/*
 * When the verification progress dialog is cancelled, this stops the running task by
 * TAG_VERIFY_TASK, the tag submitCode started it under.
 */
package com.didi.help.ui.login;

import android.content.DialogInterface;

class VerifyCancelListener implements DialogInterface.OnCancelListener
{
    final VerifyCodeFragment fragment;
    
    
    VerifyCancelListener(VerifyCodeFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        fragment.stopTask(VerifyCodeFragment.TAG_VERIFY_TASK);
    }
}

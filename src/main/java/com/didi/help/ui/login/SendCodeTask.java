/*
 * Requests a verification code for VerifyCodeFragment's phone number and reports the outcome with
 * a toast. On failure the countdown ends at once, so the user can resend immediately; on success
 * the countdown keeps running.
 */
package com.didi.help.ui.login;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.sync.BackgroundTask;

import org.json.JSONException;

class SendCodeTask extends BackgroundTask
{
    final VerifyCodeFragment fragment;
    
    
    SendCodeTask(VerifyCodeFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    protected void doInBackground(Bundle args) throws MessageException, JSONException
    {
        // The value returned by the repository is stored in the task's arguments under
        // "verifyCode".
        args.putString("verifyCode", UserRepository.getInstance().getCheckCode(fragment.phone));
    }
    
    
    @Override
    protected void onError(Bundle args, Throwable throwable)
    {
        if (fragment.isAdded())
        {
            Toast.makeText(fragment.getActivity(), R.string.login_send_failed, Toast.LENGTH_SHORT).show();
            fragment.onCountdownFinished();
        }
    }
    
    
    @Override
    protected void onFinish(Bundle args)
    {
        if (fragment.isAdded())
        {
            Toast.makeText(fragment.getActivity(), R.string.login_send_complete, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Logs in with a third-party account by passing the user built from the platform profile, with the
 * platform type, to the repository, then reports the outcome on PhoneLoginFragment. Failure logs
 * the error and shows a toast. Success shows a toast and finishes the host activity, closing the
 * login flow.
 */
package com.didi.help.ui.login;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.util.Logger;

import org.json.JSONException;

class LoginTask extends BackgroundTask
{
    final PhoneLoginFragment fragment;
    private UserDTO user;
    private int platformType;
    
    
    protected LoginTask(PhoneLoginFragment fragment, UserDTO user, int platformType)
    {
        this.fragment = fragment;
        this.user = user;
        this.platformType = platformType;
    }
    
    
    @Override
    protected void doInBackground(Bundle args) throws MessageException, JSONException
    {
        UserRepository.getInstance().loginWithOtherAccount(user,platformType);
    }
    
    
    @Override
    protected void onError(Bundle args, Throwable throwable)
    {
        Logger.logError(PhoneLoginFragment.TAG, "Login Failed!", throwable);
        // The fragment may have been detached while the task ran, so UI work happens only while it
        // is added.
        if (fragment.isAdded())
        {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    
    @Override
    protected void onFinish(Bundle args)
    {
        if (fragment.isAdded())
        {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.login_complete, Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
        }
    }
}

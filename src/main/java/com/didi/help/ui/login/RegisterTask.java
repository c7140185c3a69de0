/*
 * Registers the new account from ProfileSetupFragment. It uploads the cropped photo, stores the
 * returned URL as the user's photo URL, then registers the user by phone. A throw from either call
 * leads to onError. The UI callbacks run only while the fragment is added, and success finishes
 * the host activity.
 */
package com.didi.help.ui.login;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.util.Logger;

import java.io.IOException;

import org.json.JSONException;

class RegisterTask extends BackgroundTask
{
    final ProfileSetupFragment fragment;
    
    
    RegisterTask(ProfileSetupFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    protected void doInBackground(Bundle args) throws MessageException, IOException, JSONException
    {
        //注册之前先上传图片，返回一个图片url用于头像地址
        String url = UserRepository.getInstance().uploadImage(fragment.photo);
        // The URL must be on user before registering, because registerByPhone receives that same
        // object.
        fragment.user.setPhotoUrl(url);

        UserRepository.getInstance().registerByPhone(fragment.user);
    }
    
    
    @Override
    protected void onError(Bundle args, Throwable throwable)
    {
        Logger.logError(ProfileSetupFragment.TAG, "Register Failed!", throwable);
        if (fragment.isAdded())
        {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.login_register_error, Toast.LENGTH_SHORT).show();
        }
    }
    
    
    @Override
    protected void onFinish(Bundle args)
    {
        if (fragment.isAdded())
        {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.login_register_complete, Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
        }
    }
}

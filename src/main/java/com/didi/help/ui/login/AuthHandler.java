/*
 * Delivers third-party authorization results to PhoneLoginFragment as Handler messages. On success
 * it starts the account login with the user in obj and the platform type in arg1; on failure it
 * shows the error text carried in obj.
 */
package com.didi.help.ui.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.dto.UserDTO;

class AuthHandler extends Handler
{
    final PhoneLoginFragment fragment;
    
    
    AuthHandler(PhoneLoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void handleMessage(Message msg)
    {
        // Messages that arrive after the fragment is detached are dropped, since getActivity and
        // getString need an attached fragment.
        if (!fragment.isAdded()) {
            return;
        }
        switch (msg.what)
        {
            case PhoneLoginFragment.MSG_AUTH_SUCCESS:
                Toast.makeText(fragment.getActivity(), R.string.login_authorize_complete, Toast.LENGTH_SHORT).show();
                fragment.login((UserDTO)msg.obj, msg.arg1);
                break;
                
            case PhoneLoginFragment.MSG_AUTH_FAILURE:
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.login_authorize_error, msg.obj), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

/*
 * First login screen, which accepts an 11-digit mobile number or starts QQ or WeChat
 * authorization. A valid number opens VerifyCodeFragment on top of this one. A platform login goes
 * through authorize, and PlatformAuthListener posts the result to the AuthHandler in handler. That
 * handler calls login, which shows a progress dialog and runs LoginTask. Cancelling the dialog
 * stops the task through LoginCancelListener using TAG_LOGIN_TASK.
 */
package com.didi.help.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.didi.help.R;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.util.SystemInfo;

import java.util.regex.Pattern;

public class PhoneLoginFragment extends BaseInputFragment implements View.OnClickListener
{
    public static final String TAG = PhoneLoginFragment.class.getSimpleName();
    
    /**
     * Message codes shared by PlatformAuthListener, which sends them, and AuthHandler, which
     * dispatches on them.
     */
    static final int MSG_AUTH_SUCCESS = 10000;
    static final int MSG_AUTH_FAILURE = 10001;
    
    private TextView prefixView;
    private EditText phoneInput;
    private TextView nextButton;
    
    /**
     * Tag under which login starts the task and LoginCancelListener stops it.
     */
    static final String TAG_LOGIN_TASK = LoginTask.class.getSimpleName();
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_login_phone;
    }
    
    @Override
    protected IBinder getInputToken()
    {
        // BaseInputFragment's keyboard dismissal uses the phone field's window.
        return phoneInput.getWindowToken();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        nextButton = (TextView)findView(R.id.btn_phone_next);
        nextButton.setOnClickListener(this);
        
        prefixView = (TextView)findView(R.id.input_phone_prefix);
        phoneInput = (EditText)findView(R.id.input_phone_number);
        
        findView(R.id.btn_qq).setOnClickListener(this);
        findView(R.id.btn_wechat).setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_phone_next:
                // Checks run in order and only the first failure is shown, so a 10-digit entry
                // reports too short before the format is tested.
                String phone = phoneInput.getText().toString().trim();
                if (phone.isEmpty())
                {
                    Toast.makeText(getActivity(), R.string.login_toast_phone_not_empty, Toast.LENGTH_SHORT).show();
                }
                else if (phone.length() < 11)
                {
                    Toast.makeText(getActivity(), R.string.login_toast_phone_too_short, Toast.LENGTH_SHORT).show();
                }
                else if (phone.length() > 11)
                {
                    Toast.makeText(getActivity(), R.string.login_toast_phone_too_long, Toast.LENGTH_SHORT).show();
                }
                else if (!isValidPhone(phone))
                {
                    Toast.makeText(getActivity(), R.string.login_toast_phone_format_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Hiding instead of replacing keeps this fragment's state, and the back stack
                    // entry lets Back return to it. Hiding also triggers onHiddenChanged, which
                    // closes the keyboard.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.hide(this);
                    ft.add(R.id.fragment_container, VerifyCodeFragment.newInstance(prefixView.getText().toString(), phone));
                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;
                
            case R.id.btn_qq:
                authorize(ShareSDK.getPlatform(getActivity(), QQ.NAME));
                break;
                
            case R.id.btn_wechat:
                // WeChat authorization is attempted only when the WeChat package is installed;
                // otherwise the user is asked to install it.
                if(SystemInfo.isPackageInstalled(getActivity(),"com.tencent.mm")){
                    authorize(ShareSDK.getPlatform(getActivity(), Wechat.NAME));
                }else{
                    Toast.makeText(getActivity(),R.string.login_install_wechat,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    
    
    private boolean isValidPhone(String phone)
    {
        // Accepts exactly 11 digits that start with 1 and have 3 to 8 as the second digit:
        // 13812345678 passes and 12812345678 fails.
        Pattern pattern = Pattern.compile("^1[3-8][\\d]{9}$");
        return pattern.matcher(phone).find();
    }
    
    
    private void authorize(Platform platform)
    {
        // Clears the platform's stored account so every tap authorizes again instead of reusing a
        // saved one.
        platform.getDb().removeAccount();
        platform.setPlatformActionListener(new PlatformAuthListener(this));
        platform.SSOSetting(true);
        // Requests the user's profile; the outcome arrives at the PlatformAuthListener set above.
        platform.showUser(null);
    }
    
    
    /**
     * Called by AuthHandler after a successful authorization; platformType comes from the
     * message's arg1.
     */
    void login(UserDTO user, int platformType)
    {
        showProgress(getString(R.string.login_ing), new LoginCancelListener(this));
        startTask(TAG_LOGIN_TASK, new LoginTask(this, user, platformType));
    }
    
    
    /**
     * Created together with the fragment, so it is bound to the Looper of the thread that
     * constructs the fragment; PlatformAuthListener posts to it.
     */
    Handler handler = new AuthHandler(this);
}

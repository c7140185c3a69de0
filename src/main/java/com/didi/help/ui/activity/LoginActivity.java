package com.didi.help.ui.activity;

import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

import com.didi.help.R;
import com.didi.help.ui.login.PhoneLoginFragment;

/**
 * Sign-in: the phone screen, then the code screen and, for a new phone, the profile screen, each
 * added on top of the previous one with a back stack entry. The sign-in tasks finish it.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // QQ and WeChat sign-in need the SDK before getPlatform.
        ShareSDK.initSDK(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new PhoneLoginFragment()).commit();
        }
    }
}

/*
 * Turns QQ and WeChat authorization results into a UserDTO and posts it to PhoneLoginFragment's
 * handler, with 2 (QQ) or 5 (WeChat) in arg1 as the platform type. Both platforms set an empty
 * phone number and age 18. Gender 2 matches the woman choice and 1 the man choice used in
 * ProfileSetupFragment. Errors post the exception message as a failure, and a cancel posts
 * nothing.
 */
package com.didi.help.ui.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.didi.help.model.dto.UserDTO;
import com.didi.help.util.Logger;

import java.util.HashMap;

class PlatformAuthListener implements PlatformActionListener
{
    final PhoneLoginFragment fragment;
    
    
    PlatformAuthListener(PhoneLoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onCancel(Platform platform, int action)
    {
    
    }
    
    
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res)
    {
        // Platform names other than QQ and WeChat are ignored, so no message is sent for them.
        if(platform.getName().equals(QQ.NAME)) {
            UserDTO user = new UserDTO();
            user.setUuid(platform.getDb().getUserId());
            user.setPhoneNum("");
            user.setNickname(platform.getDb().getUserName());
            user.setPhotoUrl((String)res.get("figureurl_2"));
            user.setAge(18);
            // Any gender value other than the female one becomes 1.
            user.setGender("女".equals(res.get("gender")) ? 2 : 1);
            fragment.handler.obtainMessage(PhoneLoginFragment.MSG_AUTH_SUCCESS, 2, 0, user).sendToTarget();
        }else if(platform.getName().equals(Wechat.NAME)){
            UserDTO user = new UserDTO();
            user.setUuid((String)res.get("openid"));
            user.setPhoneNum("");
            user.setNickname(platform.getDb().getUserName());
            user.setPhotoUrl((String)res.get("headimgurl"));
            user.setAge(18);
            // The sex value is compared as text, so both the number 2 and the string "2" map to 2,
            // and anything else becomes 1.
            user.setGender("2".equals(String.valueOf(res.get("sex"))) ? 2 : 1);
            fragment.handler.obtainMessage(PhoneLoginFragment.MSG_AUTH_SUCCESS, 5, 0, user).sendToTarget();
        }


    }
    
    
    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {
        Logger.logError(PhoneLoginFragment.TAG, platform.getName() + " Authorize Error!", throwable);
        fragment.handler.obtainMessage(PhoneLoginFragment.MSG_AUTH_FAILURE, throwable.getMessage()).sendToTarget();
    }
}

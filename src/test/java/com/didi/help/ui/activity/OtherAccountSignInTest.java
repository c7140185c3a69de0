/*
 * Signs in through the QQ and WeChat buttons of LoginActivity, with ShareSDK given a fake account
 * for each platform. Without an account, QQ authorization fails with a toast and nobody is signed
 * in. With an account, the profile fields become the signed-in user's nickname and gender.
 */
package com.didi.help.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.didi.help.R;

import org.junit.Test;

import java.util.HashMap;

public class OtherAccountSignInTest extends SignInScreens {

    @Test
    public void qqAndWechatSignInWithTheAccountOnThisDevice() throws Exception {
        start();
        click(R.id.btn_qq);
        assertTrue(toasted(R.string.login_authorize_error, "no QQ account on this device"));
        assertNull(users.getUserId());

        HashMap<String, Object> qq = new HashMap<String, Object>();
        qq.put("figureurl_2", "http://127.0.0.1:7777/files/qq.png");
        // The gender value in this QQ profile must come out as gender 2, as the assertion below
        // checks.
        qq.put("gender", "女");
        ShareSDK.setAccount(QQ.NAME, "qq-openid", "Penguin", qq);
        click(R.id.btn_qq);
        waitFor(activity::isFinishing);
        assertEquals("Penguin", signedInUser().getNickname());
        assertEquals(2, signedInUser().getGender());

        // Logging out and starting a new login screen keeps the WeChat sign-in separate from the
        // QQ one.
        users.logout();
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        // The WeChat package is installed on the shadow package manager before the button is
        // pressed. Its sex field of 2 must come out as gender 2.
        shadowOf(activity.getPackageManager()).installPackage(wechatApp);
        HashMap<String, Object> wechat = new HashMap<String, Object>();
        wechat.put("openid", "wx-openid");
        wechat.put("headimgurl", "http://127.0.0.1:7777/files/wx.png");
        wechat.put("sex", 2);
        ShareSDK.setAccount(Wechat.NAME, "wx-openid", "Weixin", wechat);
        start();
        click(R.id.btn_wechat);
        waitFor(activity::isFinishing);
        assertEquals("Weixin", signedInUser().getNickname());
        assertEquals(2, signedInUser().getGender());
    }
}

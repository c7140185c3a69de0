// Stand-in for ShareSDK (QQ/WeChat sign-in and sharing), which can't be had here. There is no QQ or
// WeChat: a platform's showUser completes only with an account that a test or a try set here
// through setAccount, and fails otherwise; a share is kept (getShares) and completes.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {

    private static Context context;

    static final HashMap<String, Object[]> accounts = new HashMap<String, Object[]>();

    static final List<Platform.ShareParams> shares = new ArrayList<Platform.ShareParams>();

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(Context ctx, String name) {
        if (context == null) {
            throw new IllegalStateException("ShareSDK.initSDK was not called");
        }
        return new Platform(name);
    }

    /**
     * The account that the platform's showUser hands out: its user id, user name and the profile
     * map given to onComplete. A null profile removes the account.
     */
    public static void setAccount(String platform, String userId, String userName, HashMap<String, Object> profile) {
        synchronized (accounts) {
            if (profile == null) {
                accounts.remove(platform);
            } else {
                accounts.put(platform, new Object[]{userId, userName, profile});
            }
        }
    }

    /**
     * The shares made so far, oldest first.
     */
    public static List<Platform.ShareParams> getShares() {
        synchronized (shares) {
            return new ArrayList<Platform.ShareParams>(shares);
        }
    }
}

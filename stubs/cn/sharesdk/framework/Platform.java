// Stand-in for ShareSDK's platform (see ShareSDK.java): showUser reports the account set through
// ShareSDK.setAccount, or an error when there is none.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;

    private final PlatformDb db = new PlatformDb();

    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    @SuppressWarnings("unchecked")
    public void showUser(String account) {
        Object[] found;
        synchronized (ShareSDK.accounts) {
            found = ShareSDK.accounts.get(name);
        }
        if (found == null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no " + name + " account on this device"));
        } else {
            db.userId = (String) found[0];
            db.userName = (String) found[1];
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>((HashMap<String, Object>) found[2]));
        }
    }
}

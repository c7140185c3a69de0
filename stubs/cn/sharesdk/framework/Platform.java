// Stand-in for ShareSDK's platform (see ShareSDK.java): showUser reports the account set through
// ShareSDK.setAccount, or an error when there is none; share keeps what it is given and completes.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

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

    /**
     * The flag is ignored here; in ShareSDK it switches sign-in through the platform's own client
     * app off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    @SuppressWarnings("unchecked")
    public void showUser(String account) {
        Object[] found;
        synchronized (ShareSDK.accounts) {
            found = ShareSDK.accounts.get(name);
        }
        // The listener is called at once on the caller's thread, while ShareSDK reports from its
        // own thread after a network request.
        if (found == null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no " + name + " account on this device"));
        } else {
            db.userId = (String) found[0];
            db.userName = (String) found[1];
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>((HashMap<String, Object>) found[2]));
        }
    }

    /**
     * Keeps the share in ShareSDK's list of shares and completes.
     */
    public void share(ShareParams params) {
        params.params.put("platform", name);
        synchronized (ShareSDK.shares) {
            ShareSDK.shares.add(params);
        }
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * What a share hands over, kept by name: title, titleUrl, text, site, siteUrl, url, shareType,
     * and the platform once shared.
     */
    public static class ShareParams {

        final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public Object get(String key) {
            return params.get(key);
        }
    }
}

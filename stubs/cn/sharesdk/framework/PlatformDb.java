// Stand-in for ShareSDK's stored authorisation of a platform (see ShareSDK.java).
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;

    String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void removeAccount() {
        userId = null;
        userName = null;
    }
}

package com.didi.help;

/**
 * The server's addresses, built from the server_url setting (res/values/settings.xml).
 */
public class ServerUrls {

    private static String getServerUrl() {
        return AppContext.getAppContext().getString(R.string.server_url);
    }

    public static String getPushUrl() {
        return getServerUrl() + "/push";
    }

    public static String getAdUrl() {
        return getServerUrl() + "/ad";
    }

    public static String getUploadUrl() {
        return getServerUrl() + "/upload";
    }
}

/*
 * Reports device and app facts: model and SDK level from Build, version name and code from this
 * package's PackageInfo, manifest meta-data strings, and whether some package is installed. Every
 * lookup goes through the application context and queries PackageManager again on each call.
 */
package com.didi.help.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.didi.help.AppContext;

public class SystemInfo {

    private static PackageInfo getPackageInfo() {
        Context context = AppContext.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always found, so a miss is turned into an unchecked
            // error instead of a value.
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getMetaDataString(String key, String def) {
        Context context = AppContext.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing bundle, a missing key or a non-string value all fall through to def.
            if (info.metaData != null && info.metaData.getString(key) != null) {
                return info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("SystemInfo", "Meta Data Not Found: " + key, e);
        }
        return def;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

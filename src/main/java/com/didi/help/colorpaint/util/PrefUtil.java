/*
 * Stores float and int values in one private SharedPreferences file through static setters and
 * getters. The preferences object is fetched lazily from whatever Context comes first and is
 * cached in a static field for the rest of the process, so every later call uses that same
 * instance.
 */
package com.didi.help.colorpaint.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于SharedPrederences的操作
 */
public class PrefUtil {

    private static SharedPreferences prefs = null;

    public static void setFloat(Context context,String key, float value) {
        ensurePrefs(context);
        SharedPreferences.Editor e = prefs.edit();
        e.putFloat(key, value);
        // commit writes synchronously on the calling thread, and its success result is dropped.
        e.commit();
    }

    public static void setInt(Context context,String key, int value) {
        ensurePrefs(context);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt(key, value);
        e.commit();
    }

    public static float getFloat(Context context,String key, float defaultValue) {
        ensurePrefs(context);
        return prefs.getFloat(key, defaultValue);
    }

    public static int getInt(Context context,String key, int defaultValue) {
        ensurePrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    private static void ensurePrefs(Context context) {
        if ( prefs == null ) {
            prefs = context.getSharedPreferences("colortalk_preference",
                    Context.MODE_PRIVATE);
        }
    }
}

/*
 * Thin static wrappers over android.util.Log for debug and error output.
 */
package com.didi.help.util;

import android.util.Log;

public class Logger {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

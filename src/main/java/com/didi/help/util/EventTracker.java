/*
 * Forwards named analytics events to Umeng's MobclickAgent from one place.
 */
package com.didi.help.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}

/*
 * Wraps DateUtils.formatDateTime with a held Context, so callers pass only epoch millis and get a
 * date-and-time string in the device's locale.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Formats times for display: the pull views' last update and the message list's dates.
 */
public class TimeFormatter {

    private Context context;

    public TimeFormatter(Context context) {
        this.context = context;
    }

    public String formatTime(long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}

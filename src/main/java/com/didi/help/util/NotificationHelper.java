/*
 * Builds and posts the app's two notifications through one show method, each opening an activity
 * when tapped and clearing itself then. The id is also the PendingIntent request code, so each
 * kind keeps its own PendingIntent. A repeat of one kind replaces its earlier notification instead
 * of adding another.
 */
package com.didi.help.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.didi.help.AppContext;
import com.didi.help.R;
import com.didi.help.colorpaint.activity.PaintShowActivity;
import com.didi.help.ui.activity.MainActivity;

/**
 * The app's notifications: 100 a received drawing, 101 a friend request.
 */
public class NotificationHelper {

    private static void show(int id, int text, Intent intent) {
        Context context = AppContext.getAppContext();
        // NEW_TASK is required because the application context, not an activity, launches the
        // target; CLEAR_TOP removes activities above an existing instance of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code but replaces its
        // extras with this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        getManager(context).notify(id, notification);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showFriendRequestNotification() {
        Intent intent = new Intent(AppContext.getAppContext(), MainActivity.class);
        intent.setAction("INTENT_BROWSER_REQUEST_LIST");
        show(101, R.string.notification_friend_request, intent);
    }

    public static void showGraffitiNotification() {
        Intent intent = new Intent(AppContext.getAppContext(), PaintShowActivity.class);
        show(100, R.string.notification_graffiti, intent);
    }

    public static void cancelNotification(Context context, int id) {
        // Only removes something when id matches one passed to notify, 100 or 101.
        getManager(context).cancel(id);
    }
}

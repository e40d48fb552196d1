// Stand-in for the Meizu push SDK's NotificationHelper (the SDK is not served): clears this app's notifications and records notification states.
package com.meizu.cloud.pushsdk.notification.zip;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;

public class NotificationHelper {
    private static final String TAG = "NotificationHelper";

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = manager(context);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    // Only this app's own notifications can be cleared.
    public static void clearNotificationsOfPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())) {
            clearAllNotifications(context);
        }
    }

    public static void clearNotificationById(Context context, String packageName, int id) {
        NotificationManager manager = manager(context);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    public static void clearNotificationByTag(Context context, String packageName, String tag) {
        NotificationManager manager = manager(context);
        if (manager == null) {
            return;
        }
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (tag != null && tag.equals(notification.getTag())) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }

    public static void reportStatus(Context context, String packageName, int status) {
        DebugLogger.i(TAG, "notification status of " + packageName + ": " + status);
    }
}

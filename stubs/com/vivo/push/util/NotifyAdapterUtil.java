// Stand-in for the vivo push SDK's NotifyAdapterUtil (the SDK is not served): shows, cancels and repeals push notifications.
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.BasePushMessageReceiver;

import java.util.HashSet;
import java.util.Set;

public final class NotifyAdapterUtil {
    public static final String CHANNEL_ID = "vivo_push_channel";
    private static final Set<Integer> shown = new HashSet<>();

    private NotifyAdapterUtil() {
    }

    private static int notifyId(long messageId) {
        return (int) (messageId ^ (messageId >>> 32));
    }

    public static boolean showNotification(Context context, Bitmap icon, Bitmap picture, InsideNotificationItem item, long messageId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setAutoCancel(true);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        // a tap delivers the message's click command to the app's receiver
        Intent click = new Intent(BasePushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        new NotificationClickCommand(context.getPackageName(), messageId, item).writeToIntent(click);
        builder.setContentIntent(PendingIntent.getBroadcast(context, notifyId(messageId), click, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        int id = notifyId(messageId);
        manager.notify(id, builder.build());
        synchronized (shown) {
            shown.add(id);
        }
        return true;
    }

    public static void cancelNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        synchronized (shown) {
            for (Integer id : shown) {
                manager.cancel(id);
            }
            shown.clear();
        }
    }

    public static boolean repealNotifyById(Context context, long messageId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = notifyId(messageId);
        synchronized (shown) {
            if (manager == null || !shown.remove(id)) {
                return false;
            }
        }
        manager.cancel(id);
        return true;
    }
}

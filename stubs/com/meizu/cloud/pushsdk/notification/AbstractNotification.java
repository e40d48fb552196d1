// Stand-in for the Meizu push SDK's AbstractNotification (the SDK is not served): builds and posts a notification for a message, with hooks for the styles;
// its tap goes back to the SDK's intake with the message, and the shown id is kept in the NotificationController.
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushSdkHelper;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractNotification implements NotificationCallback {
    protected static final String TAG = "AbstractNotification";
    protected static final String CHANNEL_ID = "mz_push_notification_channel";

    public Context context;
    public PushNotificationBuilder pushBuilder;

    public AbstractNotification(Context context, PushNotificationBuilder pushBuilder) {
        this.context = context;
        this.pushBuilder = pushBuilder;
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getPackageName(),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int smallIcon = pushBuilder != null && pushBuilder.getStatusBarIcon() != 0
                ? pushBuilder.getStatusBarIcon() : context.getApplicationInfo().icon;
        builder.setSmallIcon(smallIcon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        int id = TextUtils.isEmpty(message.getTaskId()) ? (int) System.currentTimeMillis() : message.getTaskId().hashCode();
        builder.setContentIntent(buildContentIntent(id, message));
        applyLargeIcon(builder, message);
        applyBigTextStyle(builder, message);
        Notification notification = builder.build();
        applyActVideo(notification, message);
        manager.notify(id, notification);
        PushSdkHelper.getInstance(context).getNotificationController().addNotification(id);
    }

    // The tap: the message goes to NotificationService under the names ClickHandler reads (the tree's hidden strings).
    protected PendingIntent buildContentIntent(int id, MessageV3 message) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction(StringDecoder._se_v1("").intern());
        intent.putExtra(AbstractMessageHandler.EXTRA_METHOD, StringDecoder._se_v1("").intern());
        intent.putExtra(StringDecoder._se_v1("").intern(), message);
        return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void applyLargeIcon(Notification.Builder builder, MessageV3 message) {
    }

    public void applyBigTextStyle(Notification.Builder builder, MessageV3 message) {
    }

    public void applyActVideo(Notification notification, MessageV3 message) {
    }

    public Bitmap loadAppIcon(Context context, String packageName) {
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(
                    TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            DebugLogger.e(TAG, "app icon not found: " + e.getMessage());
            return null;
        }
    }

    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            DebugLogger.e(TAG, "image load failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

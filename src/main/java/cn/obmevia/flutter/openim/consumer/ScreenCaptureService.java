/*
 * Runs work that needs a media-projection foreground service, first promoting the service with an
 * ongoing notification. Callers go through runWhenProjectionReady: if an instance is live, the
 * action runs at once; otherwise the action is parked in the static pendingAction and the service
 * is started, and onStartCommand goes foreground and then runs it. The instance field is set in
 * onCreate and cleared in onDestroy only while it still points at this object.
 */
package cn.obmevia.flutter.openim.consumer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecoder;

import app.generated.consumer.res.R;

import unnamed.NotificationCompat;

/**
 * 前台服务：承载投屏 MediaProjection。
 */
public class ScreenCaptureService extends Service {

    /**
     * Holds at most one action, so a second call made before the service starts overwrites the
     * first.
     */
    public static volatile Runnable pendingAction;
    public static volatile ScreenCaptureService instance;

    @Keep
    public static void runWhenProjectionReady(Context context, Runnable action) {
        if (context == null || action == null) return;
        ScreenCaptureService svc = instance;
        if (svc != null) {
            svc.startForegroundNotification();
            action.run();
            return;
        }
        // Stored before the service is started so that the later onStartCommand finds it.
        pendingAction = action;
        Intent intent = new Intent(context, ScreenCaptureService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) { return new Binder(); }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String TAG = StringDecoder._se_v1("").intern();
        try { startForegroundNotification(); }
        catch (Throwable t) { Log.e(TAG, StringDecoder._se_v1("").intern(), t); }
        // Reading and then clearing the field means each parked action runs at most once across
        // repeated start commands.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            try { action.run(); }
            catch (Throwable t) { Log.e(TAG, StringDecoder._se_v1("").intern(), t); }
        }
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    public final void startForegroundNotification() {
        Notification notification = buildNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10, the media-projection type is declared when going foreground, and
            // reusing id 9911 updates a single notification instead of adding new ones.
            startForeground(9911, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(9911, notification);
        }
    }

    public final Notification buildNotification() {
        String channelName = StringDecoder._se_v1("").intern();
        String channelId = StringDecoder._se_v1("").intern();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager nm = (NotificationManager) getSystemService(StringDecoder._se_v1("").intern());
            if (nm != null) nm.createNotificationChannel(ch);
        }
        return new NotificationCompat.Builder(this, channelId)
                .setContentTitle(channelName)
                .setContentText(StringDecoder._se_v1("").intern())
                .setSmallIcon(R.drawable.ic_stat_share)
                .setOngoing(true)
                .build();
    }
}

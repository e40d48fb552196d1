/*
 * Creates the push SDK's default notification channel once, on Android 8.0 (API 26) or later.
 * createDefaultChannel hands the work to TaskExecutor, where a flag in PushSettings decides
 * whether to skip; otherwise it resolves a channel name, calls createChannel, and stores whether
 * creation succeeded, so a failed attempt is tried again on the next call.
 */
package com.heytap.mcssdk.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.PushSettings;
import com.heytap.mcssdk.utils.TaskExecutor;
import app.generated.consumer.res.R;

public class NotificationChannelHelper {
    private static final String appName = "Heytap PUSH";
    private static final String defaultChannelName = "System Default Channel";
    /**
     * Equals NotificationManager.IMPORTANCE_DEFAULT.
     */
    private static final int defaultImportance = 3;

    /**
     * Returns false without side effects when the context or the notification service is missing,
     * and true only after the channel is registered with the system.
     */
    @TargetApi(26)
    private boolean createChannel(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);
        return true;
    }

    public void createDefaultChannel(final Context context) {
        // NotificationChannel exists only from API 26, so older devices return before any
        // background work is queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Skip if the default channel was already created
                if (PushSettings.getInstance().isChannelCreated()) {
                    return;
                }
                String channelNameTemp = context.getString(R.string.system_default_channel);
                // Falls back to a fixed decoded name when the string resource resolves to null or
                // empty.
                String channelName = TextUtils.isEmpty(channelNameTemp)
                        ? StringDecoder._se_v1("").intern() : channelNameTemp;
                boolean isCreated = createChannel(context, StringDecoder._se_v1("").intern(), channelName, defaultImportance);
                PushSettings.getInstance().setChannelCreated(isCreated);
            }
        });
    }

}

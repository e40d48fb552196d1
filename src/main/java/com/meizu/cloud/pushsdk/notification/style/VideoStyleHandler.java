/*
 * Adds to large-icon handling a big-text expanded style and an optional activity video.
 * applyActVideo downloads the video from the message's URL into a per-package folder on external
 * storage. It then moves the file to a second path in that folder and, when the SDK supports it,
 * stores that path in the notification's extras inside two nested bundles. Whenever the Wi-Fi rule
 * lets it proceed, it also queues a background task that deletes files in that folder older than
 * one day.
 */
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.core.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MessageV4;
import com.meizu.cloud.pushsdk.net.FileDownloader;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.ActVideoSetting;
import com.meizu.cloud.pushsdk.notification.zip.FileCleaner;
import com.meizu.cloud.pushsdk.notification.zip.FileMover;
import com.meizu.cloud.pushsdk.util.ContextUtils;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.io.File;

public class VideoStyleHandler extends LargeIconHandler {

    public VideoStyleHandler(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void applyBigTextStyle(Notification.Builder builder, MessageV3 messageV3) {
        // On SDKs without notification-builder support no style is set, and the plain content
        // stays in place.
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle bigStyle = new Notification.BigTextStyle();
            bigStyle.setBigContentTitle(messageV3.getTitle());
            bigStyle.bigText(messageV3.getNotificationStyle().getExpandableText());
            builder.setStyle(bigStyle);
        }
    }

    @Override
    public void applyActVideo(final Notification notification, MessageV3 msg) {
        // The base behavior runs first, so the video extras below are added on top of whatever it
        // set.
        super.applyActVideo(notification, msg);
        MessageV4 messageV4 = MessageV4.parse(msg);
        ActVideoSetting actVideoSetting = messageV4.getActVideoSetting();
        final String TAG = StringDecoder._se_v1("").intern();
        String errorMessage = StringDecoder._se_v1("").intern();
        // A missing video setting and a blocked Wi-Fi-only video log the same error.
        if (actVideoSetting == null) {
            DebugLogger.e(TAG, errorMessage);
        } else if (!messageV4.getActVideoSetting().isWifiDisplay() || ContextUtils.isWifiConnected(context)) {
            final String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder._se_v1("").intern() + msg.getUploadDataPackageName();
            // The file is named by the current time in milliseconds, the same unit as the cutoff
            // the cleanup below passes.
            final String fileName = String.valueOf(System.currentTimeMillis());
            String videoUrl = messageV4.getActVideoSetting().getActUrl();
            // The download result is awaited on the calling thread; an empty URL or a failed
            // download skips straight to scheduling the cleanup.
            if (!TextUtils.isEmpty(videoUrl) && FileDownloader.download(videoUrl, videoDir, fileName).build().execute().isSuccessful()) {
                DebugLogger.i(TAG, StringDecoder._se_v1("").intern() + videoUrl + StringDecoder._se_v1("").intern());
                String newPath = videoDir + File.separator + StringDecoder._se_v1("").intern() + fileName;

                // The moved copy keeps the same folder and millisecond name, with a prefix added
                // to the name.
                boolean successful = new FileMover(videoDir + File.separator + fileName, newPath).extract();
                DebugLogger.i(TAG, StringDecoder._se_v1("").intern() + successful);
                // The extras are set only after a successful move, so the notification never
                // points at a file that was not moved.
                if (successful) {
                    Bundle videoBundle = new Bundle();
                    videoBundle.putString(StringDecoder._se_v1("").intern(), newPath);
                    Bundle extBundle = new Bundle();
                    extBundle.putBundle(StringDecoder._se_v1("").intern(), videoBundle);
                    // On SDKs without video-notification support, the bundles are built but not
                    // attached.
                    if (MinSdkChecker.isSupportVideoNotification()) {
                        notification.extras.putBundle(StringDecoder._se_v1("").intern(), extBundle);
                    }
                }
            }
            // Deletes downloaded videos older than one day
            ExecutorProvider.execute(new Runnable() {
                @Override
                public void run() {
                    // The cutoff is now minus 86,400,000 ms (24 × 60 × 60 × 1000); for example, a
                    // clock of 1,000,000,000,000 gives 999,913,600,000.
                    for (File file : FileCleaner.listFiles(videoDir, String.valueOf(System.currentTimeMillis() - 86400000L))) {
                        FileCleaner.deleteFile(file.getPath());
                        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + file.getName() + StringDecoder._se_v1("").intern());
                    }
                }
            });
        } else {
            // Wi-Fi is required but not connected, so nothing is downloaded and no cleanup is
            // scheduled.
            DebugLogger.e(TAG, errorMessage);
        }
    }
}

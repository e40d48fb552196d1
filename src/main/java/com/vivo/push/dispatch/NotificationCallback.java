/*
 * Reports the outcome of a notification's image load to push statistics; NotificationRunnable
 * hands this callback to the ImageLoader it builds. Each method builds a string map with the
 * message timestamp and, when one resolves, the app id read through the owning task's context.
 * Failure always sends event 2122, while success sends event 6 only when the push manager version
 * passes a gate.
 */
package com.vivo.push.dispatch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.StatsUtils;

import java.util.HashMap;

final class NotificationCallback implements NotificationTask.Callback {
    /**
     * Through this runnable the callback reaches both the message timestamp and the owning task
     * whose context is used for the app id lookup.
     */
    public final NotificationRunnable task;

    public NotificationCallback(NotificationRunnable notificationRunnable) {
        this.task = notificationRunnable;
    }

    @Override
    public final void onFailure() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder._se_v1("").intern(), String.valueOf(this.task.message.getTimestamp()));
        String appId = AppUtils.getAppId(NotificationTask.failureReportContext(this.task.owner), NotificationTask.failureReportPackageContext(this.task.owner).getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(StringDecoder._se_v1("").intern(), appId);
        }
        StatsUtils.reportEvent(2122L, hashMap);
    }

    @Override
    public final void onSuccess() {
        long l = PushManager.getInstance().getVersion();
        // Versions below 1400 only log the version and skip the report, except 1340, which passes;
        // for example 1339 returns here, while 1340 and 1400 report.
        if (l < 1400L && l != 1340L) {
            String message = StringDecoder._se_v1("").intern().concat(String.valueOf(l));
            Logger.info(StringDecoder._se_v1("").intern(), message);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String key = StringDecoder._se_v1("").intern();
        String value = StringDecoder._se_v1("").intern();
        hashMap.put(key, value);
        hashMap.put(StringDecoder._se_v1("").intern(), String.valueOf(this.task.message.getTimestamp()));
        String appId = AppUtils.getAppId(NotificationTask.successReportContext(this.task.owner), NotificationTask.successReportPackageContext(this.task.owner).getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(StringDecoder._se_v1("").intern(), appId);
        }
        // The value stored with the first key is reused under two further keys, so the map carries
        // it three times.
        hashMap.put(StringDecoder._se_v1("").intern(), value);
        hashMap.put(StringDecoder._se_v1("").intern(), value);
        StatsUtils.reportEvent(6L, hashMap);
    }
}

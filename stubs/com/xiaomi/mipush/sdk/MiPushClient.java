// Stand-in for the Xiaomi push SDK's MiPushClient (the SDK is not served): the command names, its start (keeps the app id,
// starts statistics and records the register; the phone's Xiaomi push service is not rebuilt) and clearing the app's notifications.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

import com.xiaomi.cache.EventCache;
import com.xiaomi.cache.RecordCache;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;
import com.xiaomi.stats.upload.StatsManager;
import com.xiaomi.stats.upload.StatsUploader;

public final class MiPushClient {

  public static final String COMMAND_REGISTER = "register";

  private static volatile String appId;

  private MiPushClient() {
  }

  /** The app id the client was started with. */
  public static String getAppId() {
    return appId;
  }

  /**
   * Starts the client for the app id: statistics with their event and perf stores, then records the register
   * as an event and a perf point (count 1, time taken in ms).
   */
  public static void registerPush(Context context, String appId) {
    long start = System.currentTimeMillis();
    MiPushClient.appId = appId;
    Context app = context.getApplicationContext();
    StatsConfig config = new StatsConfig.StatsConfigBuilder().setEnabled(true).setEventEnabled(true)
        .setPerfEnabled(true).build(app);
    StatsUploader.initialize(app, config, new EventCache(app), new RecordCache(app));
    StatsUploader.recordEvent(app, StatsManager.getInstance(app).createEvent(COMMAND_REGISTER));
    PerfRecord perf = new PerfRecord();
    perf.eventType = 1000;
    perf.priority = 1001;
    perf.eventCategory = COMMAND_REGISTER;
    perf.packageName = app.getPackageName();
    perf.value = 1;
    perf.timestamp = System.currentTimeMillis() - start;
    StatsUploader.recordPerf(app, perf);
  }

  /**
   * Clears all notifications the app has posted.
   */
  public static void clearNotification(Context context) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm != null) {
      nm.cancelAll();
    }
  }
}

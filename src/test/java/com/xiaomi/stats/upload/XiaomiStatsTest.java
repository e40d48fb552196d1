package com.xiaomi.stats.upload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.igexin.assist.control.xiaomi.MiuiPushManager;
import com.igexin.sdk.GetuiHost;
import com.xiaomi.cache.EventCache;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.at;
import com.xiaomi.push.k;
import com.xiaomi.stats.model.PerfRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class XiaomiStatsTest {

  private Application app;

  /** The push start on a Xiaomi phone whose manifest names a MiPush app id; the last upload was just done. */
  @Before
  public void startPush() {
    ShadowBuild.setManufacturer("Xiaomi");
    app = RuntimeEnvironment.getApplication();
    Bundle meta = new Bundle();
    meta.putString(MiuiPushManager.APP_ID, "mi-app-1");
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    // The last-upload time is read under a hidden name (""); "now" keeps the one-off uploads from being queued.
    app.getSharedPreferences("", 0).edit().putLong("", System.currentTimeMillis()).commit();
    Robolectric.buildService(com.igexin.sdk.PushService.class, GetuiHost.sendStartCall()).create();
  }

  /** Waits until the jobs due now have run and the statistics thread has done what they handed it. */
  private void drain() throws InterruptedException {
    final CountDownLatch done = new CountDownLatch(1);
    k.a(app).a(new k.a() {
      @Override public String a() { return "drain"; }
      @Override public void run() { StatsManager.getExecutor(StatsManager.getInstance(app)).execute(done::countDown); }
    }, 0);
    assertTrue(done.await(30, TimeUnit.SECONDS));
  }

  @Test
  public void startFilesStatisticsUnderTheAppIdAndSchedulesBothUploads() throws InterruptedException {
    drain();
    assertTrue(StatsManager.getInstance(app).getConfig().toString().contains("mi-app-1"));
    // Both periodic upload jobs are pending, so they are not scheduled again.
    assertFalse(k.a(app).a(new an(app), 1800, 0));
    assertFalse(k.a(app).a(new ao(app), 1800, 0));
  }

  @Test
  public void tenPerfPointsFlushARecordFileThatTheUploadJobRemoves() throws InterruptedException {
    drain();
    for (int i = 0; i < 10; i++) {
      PerfRecord perf = new PerfRecord();
      perf.eventType = 7;
      perf.eventCategory = "c";
      perf.value = 1;
      perf.timestamp = 5;
      StatsUploader.recordPerf(app, perf);
    }
    drain();
    // Named by type and category, numbered; the file lock's name is hidden (""), so it is the file itself and writing fails.
    File records = new File(app.getExternalFilesDir(""), "7c0");
    assertTrue(records.exists());

    at.a(app).a(ao.PREFS, ao.LAST_UPLOAD, 0L);
    new ao(app).run();
    drain();
    assertFalse(records.exists());
    assertTrue(at.a(app).a(ao.PREFS, ao.LAST_UPLOAD) > 0);
  }

  @Test
  public void fewerThanTenRecordsAreWrittenByTheFlushTasksAndEventsUploadedByTheEventJob() throws Exception {
    drain();
    StatsManager manager = StatsManager.getInstance(app);
    PerfRecord perf = new PerfRecord();
    perf.eventType = 8;
    perf.eventCategory = "d";
    perf.value = 1;
    perf.timestamp = 5;
    StatsUploader.recordPerf(app, perf);
    StatsUploader.recordEvent(app, manager.createEvent("e"));
    drain();

    // The flush tasks' timers (both named by the same hidden string) are played here.
    new FlushPerfTask(manager).run();
    new FlushEventTask(manager).run();
    drain();
    assertTrue(new File(app.getExternalFilesDir(""), "8d0").exists());
    File events = new File(new File(app.getFilesDir(), EventCache.FOLDER), "events");
    // Each field of a record is put under the same hidden name, so the last one, the content, stands.
    assertTrue(Files.readAllLines(events.toPath()).contains("{\"\":\"e\"}"));

    new an(app).run();
    drain();
    assertFalse(events.exists());
  }
}

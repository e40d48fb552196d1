// Stand-in for the Xiaomi push SDK's perf-upload job ao (the SDK is not served): writes out and uploads the pending perf records.
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.upload.StatsManager;

public class ao extends k.a {

  public static final String PREFS = "mipush_extra";
  public static final String LAST_UPLOAD = "last_upload_perf_time";

  private final Context context;

  public ao(Context context) {
    this.context = context;
  }

  @Override
  public String a() {
    return "stats_perf_upload";
  }

  @Override
  public void run() {
    final StatsManager manager = StatsManager.getInstance(context);
    if (manager.perfCallback == null) {
      return;
    }
    StatsManager.getExecutor(manager).execute(new Runnable() {
      @Override
      public void run() {
        StatsManager.triggerFlushPerfs(manager);
        manager.perfCallback.c();
        at.a(context).a(PREFS, LAST_UPLOAD, System.currentTimeMillis());
      }
    });
  }
}

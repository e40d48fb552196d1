// Stand-in for the Xiaomi push SDK's event-upload job an (the SDK is not served): writes out and uploads the pending events.
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.upload.StatsManager;

public class an extends k.a {

  public static final String PREFS = "mipush_extra";
  public static final String LAST_UPLOAD = "last_upload_event_time";

  private final Context context;

  public an(Context context) {
    this.context = context;
  }

  @Override
  public String a() {
    return "stats_event_upload";
  }

  @Override
  public void run() {
    final StatsManager manager = StatsManager.getInstance(context);
    if (manager.eventCallback == null) {
      return;
    }
    StatsManager.getExecutor(manager).execute(new Runnable() {
      @Override
      public void run() {
        StatsManager.triggerFlushEvents(manager);
        manager.eventCallback.c();
        at.a(context).a(PREFS, LAST_UPLOAD, System.currentTimeMillis());
      }
    });
  }
}

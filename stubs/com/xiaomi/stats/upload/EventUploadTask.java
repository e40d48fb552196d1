// Stand-in for the Xiaomi push SDK's one-off event upload (the SDK is not served): runs the event upload job once.
package com.xiaomi.stats.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

final class EventUploadTask extends k.a {

  private final StatsManager manager;
  private final an job;

  EventUploadTask(StatsManager manager, an job) {
    this.manager = manager;
    this.job = job;
  }

  @Override
  public String a() {
    return job.a() + "_once";
  }

  @Override
  public void run() {
    job.run();
  }
}

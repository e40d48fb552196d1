// Stand-in for the Xiaomi push SDK's one-off perf upload (the SDK is not served): runs the perf upload job once.
package com.xiaomi.stats.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

final class PerfUploadTask extends k.a {

  private final StatsManager manager;
  private final ao job;

  PerfUploadTask(StatsManager manager, ao job) {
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

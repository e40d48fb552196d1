// Stand-in for the Xiaomi push SDK's perf record step (the SDK is not served): adds a perf record to the manager.
package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.PerfRecord;

final class RecordPerfTask implements Runnable {

  private final StatsManager manager;
  private final PerfRecord record;

  RecordPerfTask(StatsManager manager, PerfRecord record) {
    this.manager = manager;
    this.record = record;
  }

  @Override
  public void run() {
    StatsManager.addPerf(manager, record);
  }
}

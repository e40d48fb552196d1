// Stand-in for the Xiaomi push SDK's perf flush step (the SDK is not served): writes out the pending perf records of the task's owner.
package com.xiaomi.stats.upload;

final class FlushPerfRunnable implements Runnable {

  private final FlushPerfTask task;

  FlushPerfRunnable(FlushPerfTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    StatsManager.triggerFlushPerfs(task.owner);
  }
}

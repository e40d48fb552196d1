// Stand-in for the Xiaomi push SDK's event flush step (the SDK is not served): writes out the pending events of the task's owner.
package com.xiaomi.stats.upload;

final class FlushEventRunnable implements Runnable {

  private final FlushEventTask task;

  FlushEventRunnable(FlushEventTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    StatsManager.triggerFlushEvents(task.owner);
  }
}

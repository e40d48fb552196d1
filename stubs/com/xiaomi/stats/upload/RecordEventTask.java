// Stand-in for the Xiaomi push SDK's event record step (the SDK is not served): adds an event to the manager.
package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.EventRecord;

final class RecordEventTask implements Runnable {

  private final StatsManager manager;
  private final EventRecord event;

  RecordEventTask(StatsManager manager, EventRecord event) {
    this.manager = manager;
    this.event = event;
  }

  @Override
  public void run() {
    StatsManager.addEvent(manager, event);
  }
}

/*
 * Scheduled task that checks its owner's event count on the scheduler's thread. When at least one
 * event is counted, it hands further work to the owner's single-thread executor. When none are
 * counted, it does nothing.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.k;

/**
 * 事件刷新任务
 * <p/>
 *
 */
final class FlushEventTask extends k.a {

  /**
   * 拥有者对象
   */
  public final StatsManager owner;

  /**
   * 构造器
   */
  public FlushEventTask(StatsManager owner) {
    this.owner = owner;
  }

  /**
   * 名称
   */
  @Override
  public final String a() {
    return StringDecoder.decode("").intern();
  }

  /**
   * 运行
   */
  @Override
  public final void run() {
    int eventCount = StatsManager.getEventCount(this.owner);
    if (eventCount > 0) {
      StatsManager.getExecutor(this.owner).execute(new FlushEventRunnable(this));
    }
  }
}

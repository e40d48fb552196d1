/*
 * Public entry points. initialize wires the config and callbacks into the shared manager and, when
 * a context check passes, schedules periodic uploads. recordEvent and recordPerf queue work on the
 * manager's single-thread executor when the matching switch is on. initialize should run first:
 * until it sets a config, getConfig builds a default with both switches off and every record is
 * skipped.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.ez;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;

/**
 * 统计
 * <p/>
 *
 */
public final class StatsUploader {

  /**
   * 初始化
   *
   * @param config        统计配置
   * @param eventCallback 事件回调
   * @param perfCallback  性能事件回调
   */
  public static void initialize(Context ctx,
                                StatsConfig config,
                                com.xiaomi.a.c.a eventCallback,
                                com.xiaomi.a.c.b perfCallback) {
    // Logs the process id and the current thread id at initialization.
    com.xiaomi.channel.commonutils.logger.b.c(
        StringDecoder.decode("").intern() + android.os.Process.myPid()
            + StringDecoder.decode("").intern()
            + Thread.currentThread().getId());

    StatsManager stats = StatsManager.getInstance(ctx);
    stats.config = config;
    stats.eventCallback = eventCallback;
    stats.perfCallback = perfCallback;
    // Hands each callback the manager's own map, which countEvents and countPerfs later read. Both
    // callbacks must be non-null, or this line throws NullPointerException.
    stats.eventCallback.a(stats.eventMap);
    stats.perfCallback.a(stats.perfMap);

    // Upload scheduling happens only when this context check returns true. The config and
    // callbacks above are set either way.
    if (ez.b(ctx)) {
      com.xiaomi.channel.commonutils.logger.b.c("");
      StatsManager.getInstance(ctx).scheduleEventUpload();
      StatsManager.getInstance(ctx).schedulePerfUpload();
    }
  }

  /**
   * 记录事件
   *
   * @param ctx   上下文对象
   * @param event 事件记录
   */
  public static void recordEvent(Context ctx, EventRecord event) {
    // A null record is ignored before the manager is created or touched.
    if (event == null) {
      return;
    }
    StatsManager stats = StatsManager.getInstance(ctx);
    // The config switch is read on the caller's thread, and the record is then queued on the
    // executor.
    if (stats.getConfig().eventEnabled) {
      stats.executor.execute(new RecordEventTask(stats, event));
    }
  }

  /**
   * 记录性能
   *
   * @param ctx  上下文对象
   * @param perf 性能记录
   */
  public static void recordPerf(Context ctx, PerfRecord perf) {
    if (perf == null) {
      return;
    }
    StatsManager stats = StatsManager.getInstance(ctx);
    // With the default config, perfEnabled is false, so nothing is queued until initialize
    // supplies a config that enables it.
    if (stats.getConfig().perfEnabled) {
      stats.executor.execute(new RecordPerfTask(stats, perf));
    }
  }
}

/*
 * Central statistics holder, created once per process from the first context passed in. Records go
 * to the event and perf callbacks, which are handed the two maps this object owns. Each add either
 * flushes at once when the count reaches 10 or schedules a delayed flush task. Upload jobs are
 * scheduled with the configured periods, raised to at least 1800 seconds. Config, callbacks and
 * version are public fields set from outside, and records are dropped while the matching callback
 * is null.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.am;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.ib;
import com.xiaomi.push.k;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;
import com.xiaomi.stats.model.StatsConfig.StatsConfigBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计数据
 * <p/>
 *
 */
public class StatsManager {

  /**
   * 单例实例
   */
  private static volatile StatsManager instance;

  /**
   * 刷新任务的延迟
   */
  private static final int flushThreshold = ib.a() ? 30 : 10;

  /**
   * 配置
   */
  public StatsConfig config;

  /**
   * 上下文对象
   */
  public Context context;

  /**
   * 性能回调
   */
  public com.xiaomi.a.c.b perfCallback;

  /**
   * 性能映射表
   */
  public HashMap<String, HashMap<String, BaseRecord>> perfMap = new HashMap<String, HashMap<String, BaseRecord>>();

  /**
   * 事件回调
   */
  public com.xiaomi.a.c.a eventCallback;

  /**
   * 事件映射
   */
  public HashMap<String, ArrayList<BaseRecord>> eventMap = new HashMap<String, ArrayList<BaseRecord>>();

  /**
   * 线程池
   */
  public ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * 版本号
   */
  public String version;

  /**
   * 单例对象
   */
  private StatsManager(Context ctx) {
    // 保存上下文
    this.context = ctx;
  }

  /**
   * 事件数量
   */
  public static int getEventCount(StatsManager manager) {
    // Static accessor that lets the flush tasks in this package read the private count.
    return manager.countEvents();
  }

  /**
   * 单例模式
   */
  public static StatsManager getInstance(Context context) {
    // Double-checked locking on the volatile field. Later calls ignore their context argument and
    // return the first instance.
    if (instance == null) {
      synchronized (StatsManager.class) {
        if (instance == null) {
          instance = new StatsManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * 添加事件
   *
   * @param event 事件
   */
  public static void addEvent(StatsManager manager, EventRecord event) {
    // Without an event callback, the record is dropped silently.
    if (manager.eventCallback != null) {
      manager.eventCallback.a(event);
      // The count covers all event lists. At 10 or more, the events are flushed now and the
      // scheduler is called with a fixed name. Otherwise a flush task is scheduled after
      // flushThreshold, which is 30 or 10 depending on a static check.
      if (manager.countEvents() >= 10) {
        manager.flushEvents();
        k.a(manager.context).a(StringDecoder.decode("").intern());
      } else {
        manager.scheduleTask(new FlushEventTask(manager), flushThreshold);
      }
    }
  }

  /**
   * 事件总数
   */
  private int countEvents() {
    // Sums the sizes of every event list, counting null lists as zero. For example, lists of 3 and
    // 4 give 7.
    int size = 0;
    if (eventMap != null) {
      for (String key : eventMap.keySet()) {
        ArrayList<BaseRecord> queue = eventMap.get(key);
        size += ((queue != null) ? queue.size() : 0);
      }
    }
    return size;
  }

  /**
   * 性能总数
   */
  private int countPerfs() {
    // Adds the value field of each PerfRecord across the nested maps, not the number of records.
    // Null inner maps and other record types add nothing. For example, records with values 4 and 7
    // give 11, and each long is narrowed by the compound int addition.
    int size = 0;
    if (perfMap != null) {
      for (String key : perfMap.keySet()) {
        HashMap<String, BaseRecord> map = perfMap.get(key);
        if (map == null) {
          continue;
        }
        for (String key1 : map.keySet()) {
          BaseRecord record1 = map.get(key1);
          if (record1 instanceof PerfRecord) {
            size += ((PerfRecord) record1).value;
          }
        }
      }
    }
    return size;
  }

  /**
   * 获取配置
   */
  public final synchronized StatsConfig getConfig() {
    // Synchronized lazy default used when initialize never set a config. The default is enabled,
    // uses the context app id and a 1048576 file size, turns both kinds of statistics off and sets
    // both periods to 86400.
    if (config == null) {
      StatsConfigBuilder builder = new StatsConfigBuilder().setEnabled(true);
      builder.appId = aq.a(context);
      builder.maxFileSize = 1048576L;
      builder = builder.setEventEnabled(false);
      builder.eventExpiry = 86400L;
      builder = builder.setPerfEnabled(false);
      builder.perfExpiry = 86400L;
      config = builder.build(context);
    }
    return config;
  }

  /**
   * 创建事件
   *
   * @param content 内容
   */
  public final EventRecord createEvent(String content) {
    // Fills fixed values: code 5001, type 1000 and priority 1001. The timestamp is the current
    // time in milliseconds, and the package and version come from this manager.
    EventRecord event = new EventRecord();
    event.content = content;
    event.timestamp = System.currentTimeMillis();
    event.eventCode = 5001;
    event.eventName = am.a(6);
    event.eventType = 1000;
    event.priority = 1001;
    event.eventCategory = StringDecoder.decode("").intern();
    event.packageName = context.getPackageName();
    event.appVersion = version;
    return event;
  }

  /**
   * 安排事件上传计划
   */
  public final void scheduleEventUpload() {
    if (!getInstance(context).getConfig().eventEnabled) {
      return;
    }
    an eventJob = new an(context);
    int delay = (int) getInstance(context).getConfig().eventExpiry;
    // Raises the period to at least 1800 seconds. For example, a configured 600 becomes 1800 and
    // 86400 stays.
    delay = (delay < 1800) ? 1800 : delay;
    long lastTime = at.a(context)
        .a(StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());
    // If the stored last-run time is more than delay seconds old, a one-off upload runs after 10.
    // delay * 1000 is int arithmetic, exact for periods up to 2147483 seconds.
    if (System.currentTimeMillis() - lastTime > (delay * 1000)) {
      k.a(context).a(new EventUploadTask(this, eventJob), 10);
    }
    // The class lock makes the register, rename and register-again sequence atomic across threads.
    // The fixed-name call and the second registration happen only when the first registration
    // returns false.
    synchronized (StatsManager.class) {
      if (!k.a(context).a(eventJob, delay, 0)) {
        k.a(context).a(StringDecoder.decode("").intern());
        k.a(context).a(eventJob, delay, 0);
      }
    }
  }

  /**
   * 安排任务
   *
   * @param task  任务
   * @param delay 时延
   */
  private void scheduleTask(k.a task, int delay) {
    // Thin wrapper that passes the task and delay to the scheduler for this context.
    k.a(context).a(task, delay);
  }

  /**
   * 安排性能上传计划
   */
  public final void schedulePerfUpload() {
    // Same flow as scheduleEventUpload, but controlled by perfEnabled and perfExpiry, with a
    // one-off delay of 15.
    if (!getInstance(context).getConfig().perfEnabled) {
      return;
    }
    ao perfJob = new ao(context);
    int delay = (int) getInstance(context).getConfig().perfExpiry;
    delay = (delay < 1800) ? 1800 : delay;
    long lastTime = at.a(context)
        .a(StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());
    if (System.currentTimeMillis() - lastTime > (delay * 1000)) {
      k.a(context).a(new PerfUploadTask(this, perfJob), 15);
    }
    synchronized (StatsManager.class) {
      if (!k.a(context).a(perfJob, delay, 0)) {
        k.a(context).a(StringDecoder.decode("").intern());
        k.a(context).a(perfJob, delay, 0);
      }
    }
  }

  /**
   * 添加性能
   */
  public static void addPerf(StatsManager manager, PerfRecord record) {
    if (manager.perfCallback != null) {
      manager.perfCallback.a(record);
      // The threshold is compared with countPerfs, which sums record values rather than counting
      // records.
      if (manager.countPerfs() >= 10) {
        manager.flushPerfs();
        k.a(manager.context).a(StringDecoder.decode("").intern());
      } else {
        manager.scheduleTask(new FlushPerfTask(manager), flushThreshold);
      }
    }
  }

  /**
   * 触发刷新事件
   */
  public static void triggerFlushEvents(StatsManager manager) {
    manager.flushEvents();
  }

  /**
   * 获得执行器
   */
  public static ExecutorService getExecutor(StatsManager manager) {
    return manager.executor;
  }

  /**
   * 获得性能计数
   */
  public static int getPerfCount(StatsManager manager) {
    return manager.countPerfs();
  }

  /**
   * 刷新事件
   */
  private void flushEvents() {
    try {
      // Any exception is logged and not rethrown, including the NullPointerException raised when
      // no callback is set.
      eventCallback.b();
    } catch (Exception e) {
      com.xiaomi.channel.commonutils.logger.b.d(StringDecoder.decode("").intern() + e.getMessage());
    }
  }

  /**
   * 刷新性能
   */
  private void flushPerfs() {
    try {
      perfCallback.b();
    } catch (Exception e) {
      com.xiaomi.channel.commonutils.logger.b.d(StringDecoder.decode("").intern() + e.getMessage());
    }
  }

  /**
   * 触发刷新性能
   */
  public static void triggerFlushPerfs(StatsManager manager) {
    manager.flushPerfs();
  }
}

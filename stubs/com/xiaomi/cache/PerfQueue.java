// Stand-in for the Xiaomi push SDK's perf-record queue (the SDK is not served): the store RecordCache implements,
// usable as StatsManager's perf callback (com.xiaomi.a.c.b).
package com.xiaomi.cache;

import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.util.HashMap;

public interface PerfQueue extends com.xiaomi.a.c.b {

  /** Writes the pending records to files. */
  void flush();

  /** Adds a record to the pending ones. */
  void add(BaseRecord item);

  /** Uploads the records of the written files. */
  void uploadCached();

  /** Gives the queue the map it keeps pending records in. */
  void setCache(HashMap<String, HashMap<String, BaseRecord>> cache);

  @Override
  default void a(HashMap<String, HashMap<String, BaseRecord>> cache) {
    setCache(cache);
  }

  @Override
  default void a(PerfRecord record) {
    add(record);
  }

  @Override
  default void b() {
    flush();
  }

  @Override
  default void c() {
    uploadCached();
  }
}

// Stand-in for the Xiaomi push SDK's performance-statistics callback b (the SDK is not served): the store that StatsManager hands perf records to.
package com.xiaomi.a.c;

import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.util.HashMap;

public interface b {

  /** Gives the store the map it keeps pending records in. */
  void a(HashMap<String, HashMap<String, BaseRecord>> cache);

  /** Adds a record. */
  void a(PerfRecord record);

  /** Writes the pending records out. */
  void b();

  /** Uploads the records written out. */
  void c();
}

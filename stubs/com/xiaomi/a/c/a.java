// Stand-in for the Xiaomi push SDK's event-statistics callback a (the SDK is not served): the store that StatsManager hands events to.
package com.xiaomi.a.c;

import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;

public interface a {

  /** Gives the store the map it keeps pending events in. */
  void a(HashMap<String, ArrayList<BaseRecord>> cache);

  /** Adds an event. */
  void a(EventRecord event);

  /** Writes the pending events out. */
  void b();

  /** Uploads the events written out. */
  void c();
}

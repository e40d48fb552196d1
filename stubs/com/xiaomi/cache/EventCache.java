// Stand-in for the Xiaomi push SDK's event store (the SDK is not served): the event callback StatsManager hands events to;
// keeps them in the manager's map, writes them to a file as JSON lines and uploads the written ones.
package com.xiaomi.cache;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.aq;
import com.xiaomi.push.jd;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventCache implements com.xiaomi.a.c.a {

  public static final String FOLDER = "stat_events";

  private final Context context;
  private HashMap<String, ArrayList<BaseRecord>> cache;

  public EventCache(Context context) {
    this.context = context;
  }

  private File file() {
    return new File(new File(context.getFilesDir(), FOLDER), "events");
  }

  @Override
  public void a(HashMap<String, ArrayList<BaseRecord>> cache) {
    this.cache = cache;
  }

  @Override
  public void a(EventRecord event) {
    ArrayList<BaseRecord> list = cache.get(event.eventCategory);
    if (list == null) {
      list = new ArrayList<>();
      cache.put(event.eventCategory, list);
    }
    list.add(event);
  }

  @Override
  public void b() {
    if (cache == null || cache.isEmpty()) {
      return;
    }
    BufferedWriter writer = null;
    try {
      File file = file();
      jd.b(file);
      writer = new BufferedWriter(new FileWriter(file, true));
      for (ArrayList<BaseRecord> list : cache.values()) {
        for (BaseRecord event : list) {
          writer.write(event.toJsonString());
          writer.newLine();
        }
      }
      cache.clear();
    } catch (IOException e) {
      b.a(e);
    } finally {
      jd.a(writer);
    }
  }

  @Override
  public void c() {
    File file = file();
    if (!file.exists()) {
      return;
    }
    List<String> records = new ArrayList<>();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(file));
      String line;
      while ((line = reader.readLine()) != null) {
        records.add(line);
      }
    } catch (IOException e) {
      b.a(e);
    } finally {
      jd.a(reader);
    }
    file.delete();
    aq.a(context, records);
  }
}

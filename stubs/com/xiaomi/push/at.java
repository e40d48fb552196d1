// Stand-in for the Xiaomi push SDK's preference store at (the SDK is not served): reads and writes long values in SharedPreferences.
package com.xiaomi.push;

import android.content.Context;

public final class at {

  private static volatile at instance;

  private final Context context;

  private at(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static at a(Context context) {
    if (instance == null) {
      synchronized (at.class) {
        if (instance == null) {
          instance = new at(context);
        }
      }
    }
    return instance;
  }

  /**
   * Reads a long value, 0 if none.
   */
  public long a(String name, String key) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, 0L);
  }

  /**
   * Stores a long value.
   */
  public void a(String name, String key, long value) {
    context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
  }
}

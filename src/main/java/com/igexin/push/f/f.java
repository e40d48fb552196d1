/*
 * Counts the rows returned by a query through the database accessor reached via d_2.a.a().i. It
 * returns 0 when the cursor is null or the query throws, and always closes the cursor.
 */
package com.igexin.push.f;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.a_2;
import com.igexin.push.core.d_2;

public final class f {

  private static final String a_4 = "";

  public static int a() {
    Cursor cursor = null;
    try {
      cursor =
          d_2.a.a().i.a(StringDecoder.decode("").intern(), null, null, null);
      if (cursor != null) {
        return cursor.getCount();
      }
    } catch (Throwable e) {
      a_2.a(StringDecoder.decode("").intern());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return 0;
  }

}

/*
 * Reads one encrypted value from an app-local SQLite database and returns it as a decrypted
 * string, or null. queryCacheValue checks that the database file exists and reuses a static
 * DbHelper. It queries a single column and decrypts the first row's blob with AesHelper, keyed by
 * CryptoUtils.hashHex of the package name.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.crypto.AesHelper;
import com.getui.gtc.crypto.CryptoUtils;
import com.getui.gtc.logging.GtcLogger;

public final class DbCacheReader {

  private static DbHelper dbHelper;

  public static String queryCacheValue(Context context) {
    // Checking first keeps getReadableDatabase from creating a new empty database file when none
    // exists.
    if (!context.getDatabasePath(StringDecoder._se_v1("").intern()).exists()) {
      return null;
    }
    // The helper is created once and kept in a static field, so it holds the context from the
    // first call.
    if (dbHelper == null) {
      dbHelper = new DbHelper(context);
    }
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = dbHelper.getReadableDatabase();
      String packageName = context.getPackageName();
      cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, null, null, null);
      // Only the first matching row is used; an empty result gives null.
      if (cursor == null || !cursor.moveToNext()) {
          return null;
      }
      byte[] blob = cursor.getBlob(0);
      if (blob == null) {
          return null;
      }
      // The stored blob is keyed with a value derived from the package name
      return new String(AesHelper.decrypt(blob, CryptoUtils.hashHex(packageName)));
    } catch (Exception e) {
      GtcLogger.warn(e);
      return null;
    } finally {
      // The finally block also runs after the early null returns inside try, so the cursor and
      // database are closed on those paths too.
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
    }
  }

  public final static class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
      // Schema version is 5; because onCreate and onUpgrade are empty, this helper never creates
      // or alters tables.
      super(context, StringDecoder._se_v1("").intern(), null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

  }

}

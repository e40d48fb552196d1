/*
 * Stores objects by key in one table, first serializing them with DeviceUtils, then encrypting
 * them with SecureCryptTools, then Base64-encoding them. putEntry writes the key, the current time
 * and the encoded text through replace. Encoded text longer than 2087152 characters goes to a
 * cache file instead, and a placeholder string is stored in the column. The file is named by a
 * digest of the key plus a suffix. getEntry reads the row back, swaps that placeholder for the
 * file contents and undoes the encoding. It returns the object together with the stored time. Both
 * methods catch every Throwable and log it, so failures show up only as null or false.
 */
package com.getui.gtc.dim.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.registry.DimEntry;
import com.getui.gtc.dim.d.DeviceUtils;
import com.getui.gtc.dim.d.DimLogger;

import java.io.File;

public class DimTable extends AbstractTable {


    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    /**
     * Returns null when no row matches the key or when any step throws; only the first matching
     * row is read.
     */
    public final DimEntry getEntry(String key) {

        String COLUMN = StringDecoder._se_v1("").intern();
        String SCN = StringDecoder._se_v1("").intern();
        DimEntry rnt = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(StringDecoder._se_v1("").intern(),
                    new String[]{SCN, COLUMN},
                    StringDecoder._se_v1("").intern(), new String[]{
                            String.valueOf(key)},
                    null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(COLUMN));
                long lastTime = cursor.getLong(cursor.getColumnIndex(SCN));

                // The cursor is closed and nulled here so that the file read and decryption run
                // without it open, and so the finally block does not close it a second time.
                cursor.close();
                cursor = null;

                // 值过大时实际内容保存在缓存文件中
                if (!TextUtils.isEmpty(value) && value.equals(StringDecoder._se_v1("").intern())) {
                    File cacheFile = new File(GtcProvider.context().getCacheDir(),
                            CryptTools.digestToHexString(StringDecoder._se_v1("").intern(),
                                    (key + StringDecoder._se_v1("").intern()).getBytes()));
                    // If the cache file is gone, value stays the placeholder and is passed on to
                    // decoding unchanged.
                    if (cacheFile.exists()) {
                        value = new String(DeviceUtils.readFileBytes(cacheFile));
                    }
                }

                // Reverses putEntry's steps in the opposite order: Base64 decode, then decrypt,
                // then deserialize.
                byte[] decode = Base64.decode(value, Base64.DEFAULT);
                byte[] decrypt = SecureCryptTools.getInstance().decrypt(decode);

                Object deserialize = DeviceUtils.deserialize(decrypt);

                rnt = new DimEntry(deserialize, lastTime);

            }
        } catch (Throwable e) {
            DimLogger.warnException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rnt;
    }


    /**
     * Returns true only when replace gives a row id other than -1; an exception anywhere returns
     * false.
     */
    public final boolean putEntry(String key, Object data) {
        long row;
        try {
            byte[] bytes = DeviceUtils.serialize(data);
            byte[] encrypt = SecureCryptTools.getInstance().encrypt(bytes);
            String valueStr = Base64.encodeToString(encrypt, Base64.DEFAULT);

            // 长度过大时保存到本地缓存文件
            if (valueStr.length() > 2087152L) {
                File file = new File(GtcProvider.context().getCacheDir(),
                        CryptTools.digestToHexString(StringDecoder._se_v1("").intern(),
                                (key + StringDecoder._se_v1("").intern()).getBytes()));
                DeviceUtils.writeBytes(valueStr.getBytes(), file);
                valueStr = StringDecoder._se_v1("").intern();
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder._se_v1("").intern(), key);
            // This write time is what getEntry later returns as the entry's lastTime.
            contentValues.put(StringDecoder._se_v1("").intern(), System.currentTimeMillis());
            contentValues.put(StringDecoder._se_v1("").intern(), valueStr);
            row = replace(null, contentValues);
        } catch (Throwable e) {
            DimLogger.warnException(e);
            return false;
        }
        return row != -1;
    }

}

/*
 * Persists the state of one download in SharedPreferences named by a prefix plus fileName: url,
 * expected size, hash and bytes received. load fills the fields, set starts a new record,
 * setReceivedAndSave updates progress and writes all four values, and matches tells whether the
 * stored record describes the same download.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateRecord {
    public String url;

    public int size;

    public String hash;

    public int received;

    public int getReceived() {
        return received;
    }

    public void setReceivedAndSave(Context context, int count, String fileName) {
        // received is assigned before save, so the persisted value is count.
        this.received = count;
        save(context, fileName);
    }

    public void load(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder._se_v1("").intern() + fileName,
            Context.MODE_PRIVATE);
        // Missing entries read as an empty string or 0.
        url = sp.getString(StringDecoder._se_v1("").intern(), "");
        size = sp.getInt(StringDecoder._se_v1("").intern(), 0);
        hash = sp.getString(StringDecoder._se_v1("").intern(), "");
        received = sp.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    public void set(String url, int size, String hash) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        // A new url, size and hash always restart progress at zero.
        this.received = 0;
    }

    public int getSize() {
        return size;
    }

    public final void save(Context context, String fileName) {
        SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder._se_v1("").intern() + fileName,
            Context.MODE_PRIVATE).edit();
        edit.putString(StringDecoder._se_v1("").intern(), url);
        edit.putInt(StringDecoder._se_v1("").intern(), size);
        edit.putString(StringDecoder._se_v1("").intern(), hash);
        edit.putInt(StringDecoder._se_v1("").intern(), received);
        // commit writes synchronously, so the caller's thread blocks until the preferences are
        // stored.
        edit.commit();
    }

    /**
     * True only when both arguments and both stored strings are non-null and equal, the sizes are
     * equal, and received does not exceed size. For example, stored size 500 with received 600
     * fails even when url and hash match.
     */
    public boolean matches(String url, int size, String hash) {
        return url != null && hash != null && this.url != null
            && this.url.equals(url) && this.size == size
            && this.hash != null && this.hash.equals(hash)
            && received <= this.size;
    }
}

/*
 * Holds a process-wide static map from string keys to Entry records. get and put log the map size
 * before and after each access. An Entry stores a max age and a timestamp, and isValid checks how
 * much elapsed realtime has passed since that timestamp.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheStore {

    /**
     * ConcurrentHashMap lets threads call get and put without extra locking, but it rejects null
     * keys and values. The class has no removal, so an entry stays until put replaces it under the
     * same key.
     */
    private static Map<String, Entry> cache = new ConcurrentHashMap<String, Entry>(16);

    public static Entry get(String key) {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        Entry entry = cache.get(key);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        return entry;
    }

    public static void put(String key, Entry item) {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        cache.put(key, item);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
    }

    public static class Entry {
        private long maxAge;
        private long timestamp;

        /**
         * timestamp must come from SystemClock.elapsedRealtime, or isValid compares two unrelated
         * clocks.
         */
        public Entry(long maxAge, long timestamp) {
            this.maxAge = maxAge;
            this.timestamp = timestamp;
        }

        // Valid while no more than maxAge has passed since timestamp (elapsed realtime).
        public boolean isValid() {
            // For example, with timestamp 1000 and maxAge 500, the entry is valid up to an elapsed
            // realtime of 1500 and invalid from 1501.
            return SystemClock.elapsedRealtime() - timestamp <= maxAge;
        }
    }

}

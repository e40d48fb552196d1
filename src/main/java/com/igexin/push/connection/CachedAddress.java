/*
 * Holds one host and port along with the last address reached for it, how long that connect took
 * and when it happened. Use and failure counters decide whether the remembered address may be
 * handed out. update records a success and zeroes the counters, and clear forgets the address
 * after a failure. resolve and canUse both consult isValid, which trusts the address only while it
 * is newer than XfrConfig.cacheValidMillis and not yet used. The public methods other than toJson
 * are synchronized on the instance.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachedAddress {
    private String host;
    public String address;
    public int port;
    /**
     * Integer.MAX_VALUE marks a connect time that was never measured; toJson leaves it out while
     * it holds this value.
     */
    public long timeout = 2147483647L;
    /**
     * -1 means no successful connect has been recorded; toJson leaves it out too.
     */
    public long timestamp = -1L;
    public boolean stale = true;
    private int failCount;
    private int useCount;
    private final int revision = 1;
    private static final String TAG = "";

    public CachedAddress() {
    }

    public CachedAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    private void setStale(boolean stale) {
        this.stale = stale;
    }

    private String getAddress() {
        return this.address;
    }

    private int getPort() {
        return this.port;
    }

    private void reset() {
        this.address = null;
        this.useCount = 0;
        this.stale = true;
    }

    private boolean isValid() {
        // If cacheValidMillis were 60000, an address stored at t=0 would stay valid until t=60000,
        // and only while useCount is 0; one use is enough to make it invalid.
        return this.address != null && System.currentTimeMillis() - this.timestamp <= XfrConfig.cacheValidMillis && this.useCount <= 0;
    }

    public final synchronized String getHost() {
        return this.host;
    }

    /**
     * With fallback set, a valid address is returned and its use count rises, so the next call
     * finds it invalid; that call drops the address, returns the host and counts one failure.
     */
    public final synchronized String resolve(boolean fallback) {
        if (this.isValid()) {
            if (fallback) ++this.useCount;
            this.stale = false;
            return this.address;
        }
        this.address = null;
        this.useCount = 0;
        this.stale = true;
        DebugLog.log(StringDecoder._se_v1("").intern() + this.host);
        if (fallback) ++this.failCount;
        return this.host;
    }

    public final synchronized void setHost(String host) {
        this.host = host;
    }

    public final synchronized void update(String address, long timeout, long timestamp) {
        this.address = address;
        this.timeout = timeout;
        this.timestamp = timestamp;
        this.useCount = 0;
        this.failCount = 0;
        this.stale = false;
    }

    public final synchronized void clear() {
        this.address = null;
        this.timeout = 2147483647L;
        this.timestamp = -1L;
        this.stale = true;
        this.useCount = 0;
    }

    public final synchronized long getTimeout() {
        return this.timeout;
    }

    /**
     * Returns true while the address is valid or no failure has been counted; the first false
     * answer also resets failCount, so the next call returns true again.
     */
    public final synchronized boolean canUse() {
        if (this.isValid() || this.failCount <= 0) return true;
        this.failCount = 0;
        return false;
    }

    public final synchronized void resetCounters() {
        this.useCount = 0;
        this.failCount = 0;
    }

    public final JSONObject toJson() {
        // Returns null when nothing has been resolved yet, and also on a JSONException.
        if (this.host == null || this.address == null) return null;
        try {
            JSONObject o = new JSONObject();
            o.put(StringDecoder._se_v1("").intern(), this.host);
            o.put(StringDecoder._se_v1("").intern(), this.address);
            if (this.timeout != 2147483647L) o.put(StringDecoder._se_v1("").intern(), this.timeout);
            o.put(StringDecoder._se_v1("").intern(), this.port);
            if (this.timestamp != -1L) o.put(StringDecoder._se_v1("").intern(), this.timestamp);
            o.put(StringDecoder._se_v1("").intern(), this.stale);
            o.put(StringDecoder._se_v1("").intern(), this.revision);
            return o;
        } catch (JSONException e) {
            return null;
        }
    }
}

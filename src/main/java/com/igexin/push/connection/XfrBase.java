/*
 * Keeps the candidate server addresses for one connection type, wraps each in an AddressChecker
 * that probes it on a shared thread pool, and persists both the address set and the check progress
 * through SettingsStore. The constructor restores addresses from a cached JSON snapshot only when
 * that snapshot is recent and passes a check against the default list; otherwise it builds the set
 * from the default list. A second JSON restores the counters and phase of checkResult.
 * checkHeartbeat decides whether a new probe round is due and lets startAll submit one task per
 * checker, while save, saveSettings and the debounced scheduleSave write state back. connections
 * is guarded by connectionLock and cachedAddresses by cacheLock, and subclasses supply getType and
 * the listener that each checker reports to.
 */
package com.igexin.push.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.framework.engine.AddressParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.state.PushStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XfrBase {

    /**
     * Built from a decoded prefix plus the class name; it prefixes every DebugLog message here and
     * is what getLogTag returns.
     */
    private static final String TAG = new StringBuilder(StringDecoder._se_v1("").intern()).append(XfrBase.class.getName()).toString();

    /**
     * Created lazily by scheduleSave on its own HandlerThread, so delayed saves run off the
     * caller's thread.
     */
    private Handler handler;

    /**
     * Wall-clock milliseconds of the last probe round, save or restored snapshot; loadDefaults
     * sets it to 0 so that shouldRetry sees the set as overdue.
     */
    public long lastUpdate;

    /**
     * Keyed by host. LinkedHashMap keeps insertion order, which refresh relies on to drop the
     * earliest entries first and to pair the remaining checkers with default entries by position.
     */
    public final Map<String, AddressChecker> connections = new LinkedHashMap<String, AddressChecker>();

    /**
     * Maps host to CachedAddress; loadFromArray and addAddress fill it.
     */
    public final Map<String, CachedAddress> cachedAddresses = new HashMap<String, CachedAddress>();

    private final Object cacheLock = new Object();

    private final Object connectionLock = new Object();

    public CheckResult checkResult = new CheckResult();

    /**
     * Orders cache entries by ascending timeout, so the entry with the smaller timeout comes
     * first.
     */
    private final Comparator<Map.Entry<String, CachedAddress>> comparator = new Comparator() {

        @Override
        public final int compare(Object object, Object object1) {
            Map.Entry entry = (Map.Entry) object;
            Map.Entry entry1 = (Map.Entry) object1;
            long timeout = ((CachedAddress) entry.getValue()).getTimeout();
            long timeout1 = ((CachedAddress) entry1.getValue()).getTimeout();
            return (int) (timeout - timeout1);
        }
    };

    // ─── Constructor ───────────────────────────────────────

    public XfrBase(String cacheJson, String checkJson) {
        // When hasMultipleXfr() is false, neither JSON string is read: the set comes straight from
        // the default list and checkResult keeps its initial phase.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            loadDefaults();
            return;
        }

        // cacheJson
        boolean cacheRestored = false;
        if (!TextUtils.isEmpty(cacheJson)) {
            // loadFromJson falls back to defaults on any malformed, stale or mismatched input, so
            // cacheRestored only records that a non-empty string was passed.
            loadFromJson(cacheJson);
            cacheRestored = true;
        }
        if (!cacheRestored) {
            loadDefaults();
        }

        // checkJson
        if (!TextUtils.isEmpty(checkJson)) {
            // Runs after the address set is built, so the restored phase and counters apply to
            // whichever set was chosen.
            restoreSettings(checkJson);
        }
    }

    /**
     * Each rejection path calls loadDefaults and returns, so when this returns the connections map
     * holds either the restored snapshot or the default set.
     */
    private void loadFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            loadDefaults();
            return;
        }
        JSONObject obj = null;
        // A parse error is swallowed; obj stays null and the next line falls back to defaults.
        try { obj = new JSONObject(json); } catch (JSONException e) { }
        if (obj == null || obj.length() == 0) { loadDefaults(); return; }

        String c_ts = StringDecoder._se_v1("").intern();
        if (obj.has(c_ts)) {
            try { lastUpdate = obj.getLong(c_ts); } catch (JSONException e) { }
        }
        // Without a timestamp key, lastUpdate keeps its initial 0, so the age equals the current
        // epoch time and the snapshot is discarded. Because of abs, a timestamp lying far in the
        // future is rejected as well.
        if (Math.abs(System.currentTimeMillis() - lastUpdate) >= ConnectionConfig.INTERVAL) {
            loadDefaults(); return;
        }

        String c_conn = StringDecoder._se_v1("").intern();
        JSONArray arr = null;
        if (obj.has(c_conn)) {
            try { arr = obj.getJSONArray(c_conn); } catch (JSONException e) { }
        }
        if (arr == null || arr.length() == 0) { loadDefaults(); return; }

        // Validate against defaults
        List<String> hosts = parseHostList(arr);
        if (hosts.isEmpty()) { loadDefaults(); return; }
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        List<String> common = new ArrayList<String>(defaults);
        // common ends up holding the default entries that also appear among the cached hosts.
        common.retainAll(hosts);
        // For example, defaults [a, b, c] with cached hosts [a, b] give common [a, b]; the sizes
        // match (2 = 2) and the snapshot is kept. Cached hosts [a, x] give common [a]; the sizes
        // differ (1 ≠ 2) and defaults are used.
        if (common.size() != hosts.size()) {
            DebugLog.log(TAG + StringDecoder._se_v1("").intern());
            common.clear(); defaults.clear(); hosts.clear();
            loadDefaults(); return;
        }
        DebugLog.log(TAG + StringDecoder._se_v1("").intern());
        // Re-reads the full objects, not just the hosts, so port, timeout and other fields are
        // restored too.
        loadFromArray(arr);
    }

    /**
     * Uses the same keys as loadFromArray. It returns null when the host key is absent, and
     * optional fields keep the values CachedAddress starts with.
     */
    private static CachedAddress parseAddress(JSONObject obj) throws JSONException {
        String c_host = StringDecoder._se_v1("").intern();
        if (!obj.has(c_host)) {
            return null;
        }
        CachedAddress ca = new CachedAddress();
        ca.setHost(obj.getString(c_host));
        String c_port = StringDecoder._se_v1("").intern();
        if (obj.has(c_port)) ca.port = obj.getInt(c_port);
        String c_addr = StringDecoder._se_v1("").intern();
        if (obj.has(c_addr)) ca.address = obj.getString(c_addr);
        String c_tout = StringDecoder._se_v1("").intern();
        if (obj.has(c_tout)) ca.timeout = obj.getLong(c_tout);
        String c_ts = StringDecoder._se_v1("").intern();
        if (obj.has(c_ts)) ca.timestamp = obj.getLong(c_ts);
        String c_stale = StringDecoder._se_v1("").intern();
        if (obj.has(c_stale)) ca.stale = obj.getBoolean(c_stale);
        return ca;
    }

    /**
     * Stops at the first element that is not an object or lacks the host key, returning the hosts
     * read so far, so a partly bad array yields a shorter list rather than an exception.
     */
    private static List<String> parseHostList(JSONArray arr) {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                list.add(obj.getString(StringDecoder._se_v1("").intern()));
            }
        } catch (Exception e) { }
        return list;
    }

    /**
     * Each element that has a host becomes a CachedAddress, is stored in cachedAddresses and gets
     * its own checker, and checkResult receives the addresses in array order. An exception in the
     * outer loop is only logged: entries added before it stay, and setResults is skipped.
     */
    private void loadFromArray(JSONArray arr) {
        String c_stale = StringDecoder._se_v1("").intern();
        String c_ts = StringDecoder._se_v1("").intern();
        String c_tout = StringDecoder._se_v1("").intern();
        String c_addr = StringDecoder._se_v1("").intern();
        String c_port = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        String c_host = StringDecoder._se_v1("").intern();

        List<CachedAddress> addrList = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                CachedAddress ca = null;
                if (obj.has(c_host)) {
                    CachedAddress ca2 = new CachedAddress();
                    ca2.setHost(obj.getString(c_host));
                    if (obj.has(c_port)) ca2.port = obj.getInt(c_port);
                    if (obj.has(c_addr)) ca2.address = obj.getString(c_addr);
                    if (obj.has(c_tout)) ca2.timeout = obj.getLong(c_tout);
                    if (obj.has(c_ts)) ca2.timestamp = obj.getLong(c_ts);
                    if (obj.has(c_stale)) ca2.stale = obj.getBoolean(c_stale);
                    ca = ca2;
                }
                if (ca != null) {
                    cachedAddresses.put(ca.getHost(), ca);
                } else {
                    // Reached only for an element lacking the host key. If reading the host string
                    // throws, the cache is emptied, the default set is loaded and the loop ends.
                    try {
                        ca = fromHostString(obj.getString(c_host));
                    } catch (Exception e) {
                        DebugLog.log(TAG + logTag + e.toString());
                        cachedAddresses.clear();
                        loadDefaults(); return;
                    }
                }
                if (ca != null) {
                    addConnection(ca);
                    addrList.add(ca);
                }
            }
            checkResult.setResults(addrList);
        } catch (Exception e) {
            DebugLog.log(TAG + logTag + e.toString());
        }
    }

    /**
     * Every key is optional, and a value of the wrong type leaves that field of checkResult
     * unchanged.
     */
    private void restoreSettings(String json) {
        if (TextUtils.isEmpty(json)) return;
        JSONObject obj = null;
        try { obj = new JSONObject(json); } catch (JSONException e) { }
        if (obj == null || obj.length() == 0) return;

        String r_rc = StringDecoder._se_v1("").intern();
        if (obj.has(r_rc)) {
            try { checkResult.retryCount = obj.getInt(r_rc); } catch (JSONException e) { }
        }
        String r_st = StringDecoder._se_v1("").intern();
        if (obj.has(r_st)) {
            try { checkResult.startTime = obj.getLong(r_st); } catch (JSONException e) { }
        }
        String r_lt = StringDecoder._se_v1("").intern();
        if (obj.has(r_lt)) {
            try { checkResult.lastTime = obj.getLong(r_lt); } catch (JSONException e) { }
        }
        String r_ph = StringDecoder._se_v1("").intern();
        if (obj.has(r_ph)) {
            try {
                checkResult.mode = CheckResult.Phase.fromCode(obj.getInt(r_ph));
                // Sets the pending flag so that it agrees with a restored PENDING phase.
                if (checkResult.mode == CheckResult.Phase.PENDING) {
                    checkResult.pending.set(true);
                }
            } catch (JSONException e) { }
        }
    }

    /**
     * The port is taken from the third element returned by AddressParser.parse; a non-numeric
     * value throws NumberFormatException to the caller.
     */
    private static CachedAddress fromHostString(String hostString) {
        CachedAddress ca = new CachedAddress();
        String[] parts = AddressParser.parse(hostString);
        ca.setHost(hostString);
        ca.port = Integer.parseInt(parts[2]);
        return ca;
    }

    /**
     * Besides building the default set, this overwrites the stored snapshot slot for this type
     * with a fixed key whenever the matching URL in PushConfig is non-null.
     */
    private void loadDefaults() {
        lastUpdate = 0L;
        String key = StringDecoder._se_v1("").intern();
        if (isBackupMode()) {
            if (PushConfig.secondaryUrl != null) {
                SettingsStore.getInstance().setPushUrl(key, true);
            }
        } else {
            if (PushConfig.primaryUrl != null) {
                SettingsStore.getInstance().setPushUrl(key, false);
            }
        }
        List<String> addrs = defaultList();
        List<CachedAddress> list = new ArrayList<>();
        for (String addr : addrs) {
            CachedAddress ca = new CachedAddress(addr, Integer.parseInt(AddressParser.parse(addr)[2]));
            // Checkers are created only when the default list has more than one entry; with a
            // single entry checkResult gets the address but no checker is added for startAll to
            // probe.
            if (addrs.size() > 1) addConnection(ca);
            list.add(ca);
        }
        checkResult.setResults(list);
        addrs.clear();
    }

    private static List<String> defaultList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * The map is keyed by host, so a second address with the same host replaces the earlier
     * checker. The primary flag follows getType, and the listener comes from the subclass.
     */
    private void addConnection(CachedAddress address) {
        AddressChecker checker = new AddressChecker();
        checker.primary = getType() == ConnectionConfig.Type.PRIMARY;
        checker.setListener(createListener());
        checker.cachedAddress = address;
        synchronized (connectionLock) {
            connections.put(address.getHost(), checker);
        }
    }

    private boolean isBackupMode() {
        return getType() == ConnectionConfig.Type.SECONDARY;
    }

    // ─── Static Methods ────────────────────────────────────

    public static void resetStore() {
        // Writes the same value into both slots: true for the secondary type and false for the
        // primary one.
        String k = StringDecoder._se_v1("").intern();
        SettingsStore.getInstance().setPushUrl(k, true);
        SettingsStore.getInstance().setPushUrl(k, false);
    }

    public static String getLogTag() {
        return TAG;
    }

    // ─── Type Accessor ─────────────────────────────────────

    public abstract int getType();

    // ─── Cache Operations ──────────────────────────────────

    private void clearCache() {
        synchronized (cacheLock) {
            cachedAddresses.clear();
        }
    }

    /**
     * Returns true once the age reaches INTERVAL minus 3600 ms; if INTERVAL were 3,600,000, an age
     * of 3,596,400 ms would be enough.
     */
    private boolean shouldRetry() {
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdate);
        long interval = ConnectionConfig.INTERVAL;
        if (elapsed >= interval - 3600) {
            DebugLog.log(TAG + StringDecoder._se_v1("").intern() + interval / 1000 + StringDecoder._se_v1("").intern());
            HeartbeatTask.running.set(true);
            return true;
        }
        // getAndSet lets only the first caller arm HeartbeatTask, and it does so with the
        // remaining time. For example, 1,000,000 ms elapsed of 3,600,000 gives a delay of
        // 2,600,000 ms. Later calls return false without rescheduling.
        if (!HeartbeatTask.running.getAndSet(true)) {
            long delay = Math.abs(interval - elapsed);
            HeartbeatTask.getInstance().setDelay(delay, TimeUnit.MILLISECONDS);
            DebugLog.log(TAG + StringDecoder._se_v1("").intern() + delay);
        }
        return false;
    }

    // ─── Connection Lookup ─────────────────────────────────

    public final AddressChecker findConnection(String host) {
        // A linear scan with equals on the keys; a null host matches nothing and yields null.
        synchronized (connectionLock) {
            for (Map.Entry<String, AddressChecker> e : connections.entrySet()) {
                if (e.getKey().equals(host)) return e.getValue();
            }
            return null;
        }
    }

    // ─── Listener Factory ──────────────────────────────────

    public abstract AddressCheckListener createListener();

    /**
     * After storing the address, this resets checkResult's cursor to 0 and re-sorts its list under
     * result.lock, so the next selection starts from the front of the new order.
     */
    public final void addAddress(CachedAddress address) {
        synchronized (cacheLock) {
            cachedAddresses.put(address.getHost(), address);
        }
        CheckResult result = checkResult;
        synchronized (result.lock) {
            result.index = 0;
            Collections.sort(result.addresses, result.comparator);
        }
    }

    // ─── Heartbeat Gate ────────────────────────────────────

    public final void checkHeartbeat() {
        // startAll also stamps lastUpdate, so calls made right after it fall into the not-yet-due
        // branch.
        if (shouldRetry()) {
            DebugLog.log(TAG + StringDecoder._se_v1("").intern());
            startAll();
        } else {
            DebugLog.log(TAG + StringDecoder._se_v1("").intern());
        }
    }

    /**
     * The listener is removed before stop is called on each checker; the map entries themselves
     * are kept.
     */
    public final void clearConnections() {
        synchronized (connectionLock) {
            for (Map.Entry<String, AddressChecker> entry : connections.entrySet()) {
                entry.getValue().setListener(null);
                entry.getValue().stop();
            }
        }
    }

    /**
     * Leaves no checkers and a one-entry result holding the first default address. An empty
     * default list makes get(0) throw IndexOutOfBoundsException.
     */
    public final void resetToDefault() {
        clearConnections();
        clearCache();
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (connectionLock) {
            for (Map.Entry<String, AddressChecker> e : connections.entrySet()) {
                e.getValue().detach();
            }
            connections.clear();

            List<CachedAddress> list = new ArrayList<>();
            CachedAddress ca = new CachedAddress();
            String[] parts = AddressParser.parse(defaults.get(0));
            ca.setHost(defaults.get(0));
            ca.port = Integer.parseInt(parts[2]);
            list.add(ca);
            checkResult.setResults(list);
            list.clear();
        }
    }

    // ─── Refresh ───────────────────────────────────────────

    public final void refresh() {
        // Rebuilds the set to match the default list while reusing existing checkers by position.
        // With 3 old checkers and 2 defaults, the first inserted entry is detached and removed,
        // and the other two take defaults 0 and 1. With 2 old checkers and 3 defaults, both are
        // reused and the third default gets a new checker.
        clearConnections();
        clearCache();

        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (connectionLock) {
            int oldSize = connections.size();
            int newSize = defaults.size();
            // Remove excess connections by default list size
            if (newSize < oldSize) {
                int removeCount = oldSize - defaults.size();
                Iterator<Map.Entry<String, AddressChecker>> iterator = connections.entrySet().iterator();
                for (int removed = 0; iterator.hasNext() && removed < removeCount; removed++) {
                    iterator.next().getValue().detach();
                    iterator.remove();
                }
            }
            // Save old checker values, then clear connections
            List<AddressChecker> refreshValues = new ArrayList<>(connections.values());
            connections.clear();
            List<CachedAddress> list = new ArrayList<>();
            for (int i = 0; i < defaults.size(); i++) {
                CachedAddress ca = new CachedAddress();
                String[] parts = AddressParser.parse(defaults.get(i));
                ca.setHost(defaults.get(i));
                ca.port = Integer.parseInt(parts[2]);
                // oldSize was read before the trimming, so a reused checker is taken only when one
                // exists at position i. Reused checkers lost their listener in clearConnections,
                // and startAll sets a fresh one before submitting.
                if (i < oldSize) {
                    AddressChecker existing = refreshValues.get(i);
                    existing.cachedAddress = ca;
                    connections.put(ca.getHost(), existing);
                } else {
                    addConnection(ca);
                }
                list.add(ca);
            }
            checkResult.setResults(list);
        }
    }

    // ─── Start All ─────────────────────────────────────────

    public final void startAll() {
        // Stamped before any task is submitted, so shouldRetry treats the round as fresh even
        // before results arrive.
        lastUpdate = System.currentTimeMillis();

        synchronized (connectionLock) {
            for (Map.Entry<String, AddressChecker> entry : connections.entrySet()) {
                AddressChecker checker = entry.getValue();
                checker.setListener(createListener());
                if (checker.cachedAddress != null) {
                    checker.cachedAddress.clear();
                }
                // Start check
                synchronized (AddressCheckListener.class) {
                    if (checker.listener != null) {
                        // The static executor is created once under the AddressCheckListener.class
                        // lock. It has no core threads, at most 12 threads and a 60 s idle time,
                        // and with a SynchronousQueue nothing waits in a queue: a submit while all
                        // 12 threads are busy is rejected with RejectedExecutionException.
                        if (AddressChecker.executor == null) {
                            AddressChecker.executor = new ThreadPoolExecutor(
                                0, 12, 60L, TimeUnit.SECONDS,
                                new SynchronousQueue());
                        }
                        checker.future = AddressChecker.executor.submit(checker.new CheckTask());
                    }
                }
            }
        }
    }

    // ─── Save ──────────────────────────────────────────────

    public final synchronized void save() {
        // Writes the format that loadFromJson reads back: a timestamp plus an array of each
        // checker's address JSON, where a null toJson result is skipped. The slot is chosen by
        // isBackupMode.
        lastUpdate = System.currentTimeMillis();
        JSONObject root = new JSONObject();
        JSONArray arr = new JSONArray();
        synchronized (connectionLock) {
            try {
                root.put(StringDecoder._se_v1("").intern(), lastUpdate);
                root.put(StringDecoder._se_v1("").intern(), arr);
                for (Map.Entry<String, AddressChecker> e : connections.entrySet()) {
                    AddressChecker info = e.getValue();
                    JSONObject addrObj = info.cachedAddress.toJson();
                    if (addrObj != null) {
                        arr.put(addrObj);
                    }
                }
            } catch (Exception e) { }
        }
        // If the very first put throws, root stays empty and nothing is written.
        if (root.length() > 0) {
            if (isBackupMode()) {
                SettingsStore.getInstance().setPushUrl(root.toString(), true);
            } else {
                SettingsStore.getInstance().setPushUrl(root.toString(), false);
            }
        }
    }

    /**
     * Acts only in the PENDING phase: it moves the phase to DONE, then resets the registry holder
     * and the push session.
     */
    public final synchronized void handleFailure() {
        CheckResult.Phase old = checkResult.mode;
        DebugLog.log(CheckResult.logPrefix + StringDecoder._se_v1("").intern() + checkResult.mode);
        if (checkResult.mode == CheckResult.Phase.PENDING) {
            checkResult.setPhase(CheckResult.Phase.DONE);
            CoreRegistry.RegistryHolder.reset();
            PushStateManager.resetSession(true);
        }
    }

    /**
     * Debounces saving: pending runnables posted with the same token are removed before a new one
     * is queued 5 s ahead, so a burst of calls leads to one save 5 s after the last call. Errors
     * thrown by save are swallowed on the handler thread.
     */
    public final void scheduleSave() {
        synchronized (XfrBase.class) {
            if (handler == null) {
                HandlerThread ht = new HandlerThread(StringDecoder._se_v1("").intern());
                ht.start();
                handler = new Handler(ht.getLooper());
            }
        }
        handler.removeCallbacksAndMessages(StringDecoder._se_v1("").intern());
        handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                XfrBase.getLogTag();
                try { save(); } catch (Throwable t) { }
            }
        }, StringDecoder._se_v1("").intern(), SystemClock.uptimeMillis() + 5000);
    }

    /**
     * Writes the four checkResult values that restoreSettings reads back, storing the phase as its
     * numeric code, into the alias slot for this type.
     */
    public final synchronized void saveSettings() {
        JSONObject obj = new JSONObject();

        try {
            obj.put(StringDecoder._se_v1("").intern(), this.checkResult.retryCount);
            obj.put(StringDecoder._se_v1("").intern(), this.checkResult.startTime);
            obj.put(StringDecoder._se_v1("").intern(), this.checkResult.lastTime);
            obj.put(StringDecoder._se_v1("").intern(), this.checkResult.mode.code);
        } catch (Exception e) {
        }

        if (obj.length() > 0) {
            if (this.isBackupMode()) {
                SettingsStore.getInstance().setAlias(obj.toString(), true);
            } else {
                SettingsStore.getInstance().setAlias(obj.toString(), false);
            }
        }

    }
}

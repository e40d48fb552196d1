// Stand-in for the Getui (igexin) SDK's CheckResult (the SDK is not served): the checked server addresses, best first, and the check phase.
package com.igexin.push.connection;

import com.igexin.push.xfr.XfrConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheckResult extends XfrConnection {
    public static final String logPrefix = "";

    public final Object lock = new Object();
    public List addresses = new ArrayList();
    public final Comparator comparator = new Comparator() {
        @Override
        public int compare(Object first, Object second) {
            return Long.compare(((CachedAddress) first).timeout, ((CachedAddress) second).timeout);
        }
    };
    public int index;
    public volatile Phase mode = Phase.DONE;
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public int retryCount;
    public long startTime;
    public long lastTime;

    public void setResults(List list) {
        synchronized (lock) {
            addresses = list == null ? new ArrayList() : new ArrayList(list);
            Collections.sort(addresses, comparator);
            index = 0;
        }
    }

    /** The server address to connect to: the checked address at the current index, fastest first; null with none. */
    public String currentHost() {
        synchronized (lock) {
            return index < addresses.size() ? ((CachedAddress) addresses.get(index)).getHost() : null;
        }
    }

    public void setAddresses(List list) {
        setResults(list);
    }

    public void setPhase(Phase phase) {
        this.mode = phase;
        this.pending.set(phase == Phase.PENDING);
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        setPhase(Phase.PENDING);
    }

    @Override
    public void connect() {
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void disconnect() {
        retryCount = 0;
    }

    /** Starts again from the best address. */
    @Override
    public void reset() {
        synchronized (lock) {
            index = 0;
        }
    }

    @Override
    public void close() {
        setPhase(Phase.DONE);
    }

    public enum Phase {
        DONE(0), PENDING(1);

        public final int code;

        Phase(int code) {
            this.code = code;
        }

        public static Phase fromCode(int code) {
            for (Phase phase : values()) {
                if (phase.code == code) {
                    return phase;
                }
            }
            return DONE;
        }
    }
}

// Stand-in for the vivo push SDK's MetricsLogger (the SDK is not served): keeps named counters in memory.
package com.vivo.push.util;

import java.util.concurrent.ConcurrentHashMap;

public final class MetricsLogger {
    private static final MetricsLogger instance = new MetricsLogger();
    private final ConcurrentHashMap<String, Integer> values = new ConcurrentHashMap<>();

    public static MetricsLogger getInstance() {
        return instance;
    }

    public final void putInt(String key, int value) {
        this.values.put(key, value);
    }
}

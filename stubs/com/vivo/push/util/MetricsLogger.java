// Stand-in for the vivo push SDK's MetricsLogger (the SDK is not served): keeps named counts in the client's push state (StateManager).
package com.vivo.push.util;

import com.vivo.push.PushManager;

public final class MetricsLogger {
    private static final MetricsLogger instance = new MetricsLogger();

    public static MetricsLogger getInstance() {
        return instance;
    }

    public final void putInt(String key, int value) {
        StateManager.getInstance(PushManager.getInstance().getContext()).putInt(key, value);
    }
}

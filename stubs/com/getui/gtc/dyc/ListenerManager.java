// Stand-in for the Getui GTC SDK's dynamic-config ListenerManager (the SDK is not served): keeps the registered config listeners.
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.sdk.SdkConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerManager {
    private static final ListenerManager instance = new ListenerManager();
    private final List<SdkConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerManager getInstance() {
        return instance;
    }

    public void addListener(SdkConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SdkConfigListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged(String configName, Map<String, String> config) {
        for (SdkConfigListener listener : listeners) {
            listener.onConfigChanged(configName, config);
        }
    }
}

// Stand-in for the Getui (igexin) SDK's ReceiverHelper (the SDK is not served): alias binding requests and quiet hours.
package com.igexin.push.core;

import com.igexin.push.config.PushSettings;
import com.igexin.push.core.handler.CommandDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiverHelper {
    private static volatile boolean initialized;

    private ReceiverHelper() {
    }

    public static void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            CoreRegistry.RegistryHolder.getInstance().initState();
        }
    }

    /** Sends a bind (or unbind) request for an alias to the server. */
    public static void requestBinding(String alias, String serial, boolean unbind, boolean self) {
        JSONObject json = new JSONObject();
        try {
            json.put("alias", alias);
            json.put("sn", serial);
            json.put("unbind", unbind);
            json.put("self", self);
        } catch (JSONException ignored) {
        }
        CommandDispatcher.reportEvent(json.toString());
    }

    public static void setSilentTime(int beginHour, int duration) {
        PushSettings.silentStartHour = beginHour;
        PushSettings.silentDuration = duration;
    }
}

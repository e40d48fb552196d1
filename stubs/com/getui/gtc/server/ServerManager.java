// Stand-in for the Getui GTC SDK's ServerManager (the SDK is not served): per server type, a list of servers with the one in use; a failing server is swapped for the next one, a working one is remembered.
package com.getui.gtc.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServerManager {
    private static final Map<String, List<String>> buildInServers = new HashMap<>();
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();

    private static SharedPreferences preferences() {
        return GtcProvider.context().getSharedPreferences("gtc_server", Context.MODE_PRIVATE);
    }

    public static synchronized void addBuildInServerMap(Map<String, List<String>> serverMap) {
        buildInServers.putAll(serverMap);
    }

    /** rebuilds the lists in use from the built-in ones, putting the last confirmed server of each type first */
    public static synchronized void updateConfigServerMap() {
        servers.clear();
        current.clear();
        SharedPreferences preferences = preferences();
        for (Map.Entry<String, List<String>> entry : buildInServers.entrySet()) {
            List<String> list = new ArrayList<>(entry.getValue());
            String confirmed = preferences.getString(entry.getKey(), null);
            if (confirmed != null && list.remove(confirmed)) {
                list.add(0, confirmed);
            }
            servers.put(entry.getKey(), list);
            current.put(entry.getKey(), 0);
        }
    }

    public static synchronized String getServer(String type) {
        List<String> list = servers.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Integer index = current.get(type);
        return list.get(index == null ? 0 : index);
    }

    /** moves to the next server of the type if the failed one is still in use; false when none is left */
    public static synchronized boolean switchServer(String type, String failedServer) {
        List<String> list = servers.get(type);
        if (list == null || list.isEmpty()) {
            return false;
        }
        Integer index = current.get(type);
        int i = index == null ? 0 : index;
        if (!list.get(i).equals(failedServer)) {
            return true;
        }
        if (i + 1 >= list.size()) {
            current.put(type, 0);
            return false;
        }
        current.put(type, i + 1);
        return true;
    }

    public static synchronized void confirmServer(String type, String server) {
        preferences().edit().putString(type, server).apply();
    }
}

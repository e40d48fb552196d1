// Stand-in for the Getui GTC SDK's dynamic-config ConfigManager (the SDK is not served): keeps named string maps in private preferences (one JSON object per name) and tells the listeners when one is saved.
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.common.log.GtcLogger;
import com.getui.gtc.dyc.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return GtcProvider.context().getSharedPreferences(SdkConfig.CONFIG_FILE_NAME, Context.MODE_PRIVATE);
    }

    public synchronized Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (String name : preferences().getAll().keySet()) {
            Map<String, String> config = getConfigByName(name);
            if (config != null) {
                all.put(name, config);
            }
        }
        return all;
    }

    public Map<String, String> getConfig(SdkConfig sdkConfig) {
        Map<String, String> config = getConfigByName(sdkConfig.getAppId());
        if (sdkConfig.getListener() != null) {
            ListenerManager.getInstance().addListener(sdkConfig.getListener());
        }
        return config;
    }

    public synchronized Map<String, String> getConfigByName(String configName) {
        String json = preferences().getString(configName, null);
        if (json == null) {
            return null;
        }
        Map<String, String> config = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                config.put(key, object.getString(key));
            }
        } catch (Throwable e) {
            GtcLogger.error(e);
        }
        return config;
    }

    public void saveConfig(String configName, Map<String, String> configMap) {
        synchronized (this) {
            preferences().edit().putString(configName, new JSONObject(configMap).toString()).apply();
        }
        ListenerManager.getInstance().notifyChanged(configName, configMap);
    }
}

// Stand-in for the Getui GTC SDK's dynamic-config ConfigManager (the SDK is not served): keeps named string maps in private preferences (one JSON object per name, with the time it was saved) and tells the listeners when one is saved; a config asked for by its SdkConfig is fetched from its URL (a JSON object) when missing or older than its expiry.
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.dyc.common.log.GtcLogger;
import com.getui.gtc.dyc.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private static final String SAVED_TIMES = "sdkconfig_time";
    private final GtHttpClient client = new GtHttpClient.Builder().build();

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
        long savedAt = GtcProvider.context().getSharedPreferences(SAVED_TIMES, Context.MODE_PRIVATE)
                .getLong(sdkConfig.getAppId(), 0L);
        if (config == null || System.currentTimeMillis() - savedAt >= sdkConfig.getExpireTime()) {
            fetch(sdkConfig);
        }
        return config;
    }

    /** Fetches the config from its URL in the background and saves it under its app id. */
    private void fetch(final SdkConfig sdkConfig) {
        client.newCall(new Request.Builder().url(sdkConfig.getUrl()).build()).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {
                GtcLogger.error(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Map<String, String> config = response.code() == 200 ? toMap(response.body().string()) : null;
                if (config == null) {
                    GtcLogger.error("config " + sdkConfig.getAppId() + ": http " + response.code());
                    return;
                }
                saveConfig(sdkConfig.getAppId(), config);
            }
        });
    }

    public synchronized Map<String, String> getConfigByName(String configName) {
        return toMap(preferences().getString(configName, null));
    }

    private static Map<String, String> toMap(String json) {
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
            GtcProvider.context().getSharedPreferences(SAVED_TIMES, Context.MODE_PRIVATE).edit()
                    .putLong(configName, System.currentTimeMillis()).apply();
        }
        ListenerManager.getInstance().notifyChanged(configName, configMap);
    }
}

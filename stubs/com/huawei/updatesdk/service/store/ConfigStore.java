// Stand-in for the Huawei update SDK's settings store (the SDK is not served): keeps values in SharedPreferences.
package com.huawei.updatesdk.service.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.framework.base.context.AppContextHolder;

public final class ConfigStore {
    private static final String PREFS_NAME = "updatesdk_config";
    private static final String TIME_PREFIX = "time_";
    private static final String URL_PREFIX = "url_";

    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public long getLastUpdateTime(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0L : prefs.getLong(TIME_PREFIX + key, 0L);
    }

    public void setLastUpdateTime(String key, long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(TIME_PREFIX + key, time).apply();
        }
    }

    public String getServerUrl(String key) {
        return getString(URL_PREFIX + key);
    }

    public void setServerUrl(String key, String url) {
        putString(URL_PREFIX + key, url);
    }
}

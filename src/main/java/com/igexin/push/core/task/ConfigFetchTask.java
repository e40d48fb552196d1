/*
 * Fetches remote configuration, applies it and stores it together with a data-center list. The
 * response is Base64 text of encrypted JSON; once decoded, it is saved and loaded, and the
 * data-center URL is rebuilt. The last-access time is set to now on any failure and to 0 on
 * success.
 */
package com.igexin.push.core.task;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.common.base.util.TaskManager;
import com.igexin.base.core.crypto.CryptoUtil;
import com.igexin.push.config.ConfigLoader;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.config.SaveConfigTask;
import com.igexin.push.config.SaveIdcConfigTask;
import com.igexin.push.core.action.handler.IdcUrlBuilder;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.net.http.HttpTask;

import org.json.JSONArray;

public final class ConfigFetchTask extends HttpTask {
    public static final String EMPTY_TEXT = "";
    /**
     * Static and shared by all instances. Each new task replaces it, so a response uses the list
     * from the most recently constructed task.
     */
    public static JSONArray idcConfig;

    public ConfigFetchTask(String url, JSONArray idcConfig) {
        super(url);
        setIdcConfig(idcConfig);
    }

    private static void setIdcConfig(JSONArray config) {
        idcConfig = config;
    }

    @Override
    public final void onError(Exception e) {
        SettingsStore.getInstance().setLastAccess(System.currentTimeMillis());
        DebugLog.log(new StringBuilder(StringDecoder.decode("").intern())
                .append(e.toString()).toString());
    }

    @Override
    public final void onResponse(byte[] data) {
        if (data == null) {
            return;
        }

        try {
            byte[] decoded = CryptoUtil.decrypt(Base64.decode(data, Base64.DEFAULT));
            String json = new String(decoded);
            DebugLog.log(StringDecoder.decode("").intern().concat(json));

            ConfigManager manager = ConfigManager.getInstance();
            // The save is queued before ConfigLoader.load runs, so it is requested even if loading
            // then throws.
            TaskManager.getInstance().addTask(new SaveConfigTask(manager, json), true, false);

            ConfigLoader.load(json, true);

            SettingsStore.getInstance().setLastAccess(0L);

            TaskManager.getInstance().addTask(new SaveIdcConfigTask(
                    ConfigManager.getInstance(), idcConfig.toString()), true, false);
            SDKUrlConfig.setIdcConfigUrl(IdcUrlBuilder.build(idcConfig));
        } catch (Exception e) {
            SettingsStore.getInstance().setLastAccess(System.currentTimeMillis());
            // Rethrown after the timestamp is set, so the caller still sees the failure.
            throw e;
        }
    }

    @Override
    public final int getType() {
        return 0;
    }
}

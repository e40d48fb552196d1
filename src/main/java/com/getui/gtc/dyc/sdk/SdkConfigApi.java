/*
 * Static entry points for reading, saving and watching SDK configurations, which pass each request
 * on to the ConfigManager or ListenerManager singleton. Every public method first sets the
 * GtcProvider context from the caller's Context when not running in the main process, and only
 * then calls either manager. getConfig with an SdkConfig checks it first and returns null, without
 * calling ConfigManager, if any required field is empty.
 */
package com.getui.gtc.dyc.sdk;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigManager;
import com.getui.gtc.dyc.ListenerManager;
import com.getui.gtc.dyc.common.log.GtcLogger;

import java.util.Map;

public class SdkConfigApi {
    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        if (!CommonUtil.isMainProcess()) GtcProvider.setContext(context); // 非主进程需先设置上下文
        return ConfigManager.getInstance().getAllConfigs();
    }

    /**
     * Returns null whenever checkConfig fails, so callers must handle a null map.
     */
    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig) {
        if (!CommonUtil.isMainProcess()) GtcProvider.setContext(context);
        if (!checkConfig(sdkConfig)) { // 检查编写对象的完整数
            return null;
        }
        return ConfigManager.getInstance().getConfig(sdkConfig);
    }


    /**
     * Looks a configuration up by name alone; the name is passed on without any check.
     */
    public static Map<String, String> getConfig(Context context, String configName) {
        if (!CommonUtil.isMainProcess()) GtcProvider.setContext(context);
        return ConfigManager.getInstance().getConfigByName(configName);
    }


    public static void registerListener(Context context, SdkConfigListener listener) {
        if (!CommonUtil.isMainProcess()) GtcProvider.setContext(context);
        // Pair with unregisterListener using the same instance to stop notifications.
        ListenerManager.getInstance().addListener(listener);
    }


    public static void saveConfig(Context context, String configName, Map<String, String> configMap) {
        if (!CommonUtil.isMainProcess()) GtcProvider.setContext(context);
        ConfigManager.getInstance().saveConfig(configName, configMap);
    }

    /**
     * 检查{@link SdkConfig}类中属性的完整性
     */
    private static boolean checkConfig(SdkConfig config) {
        // All four fields are checked rather than stopping at the first empty one, so each gap
        // gets its own error log; an empty appId and an empty appSecret give two log lines and
        // false.
        boolean isValid = true;
        if (TextUtils.isEmpty(config.getAppId())) {
            GtcLogger.error(StringDecoder._se_v1("").intern() + config.getUrl());
            isValid = false;
        }
        if (TextUtils.isEmpty(config.getAppKey())) {
            GtcLogger.error(StringDecoder._se_v1("").intern() + config.getUrl());
            isValid = false;
        }
        if (TextUtils.isEmpty(config.getAppSecret())) {
            GtcLogger.error(StringDecoder._se_v1("").intern() + config.getUrl());
            isValid = false;
        }
        // The URL starts from the Builder default, so this fails when that default or a value set
        // through url() or setUrl is empty.
        if (TextUtils.isEmpty(config.getUrl())) {
            GtcLogger.error(StringDecoder._se_v1("").intern() + config.getUrl());
            isValid = false;
        }
        return isValid;
    }


    public static void unregisterListener(Context context, SdkConfigListener listener) {
        if (!CommonUtil.isMainProcess()) GtcProvider.setContext(context);
        // Counterpart of registerListener; which instance gets removed is decided inside
        // ListenerManager.
        ListenerManager.getInstance().removeListener(listener);
    }
}

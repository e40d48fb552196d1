package com.getui.gtc.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ServerReporter;
import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.server.ServerInfoManager;
import com.getui.gtc.storage.DataStore;
import com.getui.gtc.storage.StorageManager;
import com.getui.gtc.logging.GtcLogger;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoTask implements Task {
    private boolean enabled = true;
    private long intervalMillis = 12 * 60 * 60 * 1000;

    private String lastInfo;

    @Override
    public final void run() {

        String intervalKey = StringDecoder.decode("").intern();
        String enabledKey = StringDecoder.decode("").intern();
        Map serverInfo = ServerInfoManager.fetchServerInfo(null);
        if (serverInfo != null && serverInfo.size() > 0) {
            try {
                if (serverInfo.containsKey(enabledKey)) {
                    enabled = Boolean.parseBoolean((String) serverInfo.get(enabledKey));
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }

            try {
                if (serverInfo.containsKey(intervalKey)) {
                    intervalMillis = Long.parseLong((String) serverInfo.get(intervalKey)) * 1000L;
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }
        }

        // 是否关闭设备信息收集
        if (!enabled) {
            GtcLogger.warn(StringDecoder.decode("").intern());
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("").intern(), Locale.CHINA);
        String packageName = GtcProvider.context().getPackageName();
        String versionName = "";
        String versionCode = "";
        try {
            PackageInfo packageInfo = GtcProvider.context().getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable e) {
            GtcLogger.warn(e);
        }

        String date = TaskScheduler.sanitize(dateFormat.format(new Date()));
        String sdkVersion = com.getui.gtc.tasks.TaskScheduler.sanitize(SdkConfig.sdkVersion);
        String appId = TaskScheduler.sanitize(SdkConfig.appId);
        String separator = StringDecoder.decode("").intern();
        String sanitizedPackageName = TaskScheduler.sanitize(GtcProvider.context().getPackageName());
        String sanitizedVersionName = TaskScheduler.sanitize(versionName);
        String sanitizedVersionCode = TaskScheduler.sanitize(versionCode);
        String identifierSeparator = StringDecoder.decode("").intern();
        String identifier = buildIdentifier();
        identifier = TaskScheduler.sanitize(identifier);
        this.lastInfo = date + separator + sdkVersion + separator + appId + separator + sanitizedPackageName + separator + sanitizedVersionName + separator + sanitizedVersionCode + identifierSeparator + identifier;

        try {
            long currentTime = System.currentTimeMillis();
            DataStore dataStore = StorageManager.Holder.getInstance().dataStore;
            long lastReportTime = dataStore.lastDeviceInfoReportTime;
            long elapsed = currentTime - lastReportTime;
            if (elapsed < this.intervalMillis) {
                return;
            }

            ServerReporter.report(this.lastInfo, 302);
            StorageManager storageManager = StorageManager.Holder.getInstance();
            DataStore store = storageManager.dataStore;
            if (store.saveLong(15, currentTime)) {
                store.lastDeviceInfoReportTime = currentTime;
            }
        } catch (Exception e) {
            String message = StringDecoder.decode("").intern() + e.toString();
            GtcLogger.error(message);
        }

    }

    // 通过反射读取各 SDK 的标识，并用分隔符拼接
    private static String buildIdentifier() {
        String getterName = StringDecoder.decode("").intern();
        String instanceGetterName = StringDecoder.decode("").intern();
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("").intern());
        String separator = StringDecoder.decode("").intern();
        builder.append(separator);
        try {
            // 访问 PushManager，推送 SDK 缺失时直接进入 catch
            int pushManagerValue = PushManager.a_4;
            Method instanceGetter = PushManager.class.getDeclaredMethod(instanceGetterName);
            instanceGetter.setAccessible(true);
            Object pushManager = instanceGetter.invoke(null);
            Method idGetter = PushManager.class.getDeclaredMethod(getterName, Context.class);
            idGetter.setAccessible(true);
            String pushId = (String) idGetter.invoke(pushManager, GtcProvider.context());
            builder.append(StringDecoder.decode("").intern().concat(String.valueOf(pushId)));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(StringDecoder.decode("").intern());
            Method instanceGetter = sdkClass.getDeclaredMethod(instanceGetterName);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method idGetter = sdkClass.getDeclaredMethod(StringDecoder.decode("").intern());
            idGetter.setAccessible(true);
            builder.append((String) idGetter.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(StringDecoder.decode("").intern());
            Method instanceGetter = sdkClass.getDeclaredMethod(instanceGetterName);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method idGetter = sdkClass.getDeclaredMethod(getterName);
            idGetter.setAccessible(true);
            builder.append((String) idGetter.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(StringDecoder.decode("").intern());
            Method instanceGetter = sdkClass.getDeclaredMethod(instanceGetterName);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method idGetter = sdkClass.getDeclaredMethod(getterName);
            idGetter.setAccessible(true);
            builder.append((String) idGetter.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(StringDecoder.decode("").intern());
            Method instanceGetter = sdkClass.getDeclaredMethod(instanceGetterName);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method idGetter = sdkClass.getDeclaredMethod(getterName);
            idGetter.setAccessible(true);
            builder.append((String) idGetter.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(StringDecoder.decode("").intern());
            Method instanceGetter = sdkClass.getDeclaredMethod(instanceGetterName);
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Method idGetter = sdkClass.getDeclaredMethod(getterName);
            idGetter.setAccessible(true);
            builder.append((String) idGetter.invoke(instance));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        try {
            Method idGetter = Class.forName(StringDecoder.decode("").intern()).getDeclaredMethod(getterName);
            idGetter.setAccessible(true);
            builder.append((String) idGetter.invoke(null));
            builder.append(separator);
        } catch (Throwable ignored) {
        }
        String result = builder.toString();
        return result.endsWith(separator) ? result.substring(0, result.length() - 1) : result;
    }

}

/*
 * Process-wide singleton that owns one background HandlerThread and runs its SDK work there. The
 * constructor calls SdkConfig.init, obtains the DimConfig instance and starts TaskScheduler on the
 * caller's thread. It then queues a first refresh of the stub cache with a freshly built SdkInfo.
 * fetchCid, sendSdkInfo and removeEntries each queue their work on the same looper, so tasks run
 * one at a time in posting order, after that first refresh. Each queued task catches and logs its
 * own exceptions, so one failing task does not stop later ones.
 */
package com.getui.gtc.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.logging.GtcLogger;
import com.getui.gtc.dyc.sdk.SdkConfigApi;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.plugin.StubCache;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.tasks.TaskScheduler;

import java.util.Arrays;
import java.util.Map;

public final class GtcCore {
    /**
     * Used by the initial refresh, sendSdkInfo and removeEntries; in this class it is touched only
     * from tasks on the handler thread.
     */
    public final StubCache sdkClient;
    /**
     * Bound to the private thread's looper; everything posted here runs serially in posting order.
     */
    private final Handler handler;

    private GtcCore() {
        HandlerThread thread = new HandlerThread(StringDecoder._se_v1("").intern());
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        handler = new Handler(thread.getLooper());
        sdkClient = StubCache.Holder.getInstance();
        // These steps run synchronously in the constructor, so they finish before the refresh task
        // posted below can read SdkConfig.
        SdkConfig.init();
        DimConfig.SingletonHolder.getInstance();
        TaskScheduler.start();
        // Queued rather than run inline, so the initial build and refresh happen on the background
        // thread; an error is logged and later tasks still run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(StringDecoder._se_v1("").intern())
                            .version(StringDecoder._se_v1("").intern())
                            .appid(SdkConfig.appId)
                            .cid(SdkConfig.deviceId)
                            .psUrl(String.format(StringDecoder._se_v1("").intern(),
                                    ServerManager.getServer(StringDecoder._se_v1("").intern())));
                    // Probes the classpath: the extra stub is added only when the named class
                    // loads, and a ClassNotFoundException leaves the builder without it.
                    try {
                        Class.forName(StringDecoder._se_v1("").intern());
                        builder.addStub(StringDecoder._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignored) {

                    }
                    sdkClient.refresh(builder.build());
                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }
            }
        });

    }

    /**
     * 获取 cid
     */
    public final String fetchCid(final GtcIdCallback callback) {
        // Registration is queued behind any earlier tasks, so it happens later; the value returned
        // below is whatever deviceId holds at call time, possibly before the callback is
        // registered.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkConfig.addCallback(callback);
                } catch (Exception e) {
                    GtcLogger.error(e);
                }
            }
        });
        return SdkConfig.deviceId;
    }

    /**
     * 提交 sdk 信息
     */
    public final void sendSdkInfo(final SdkInfo info) {
        // Queued like the initial refresh, so info submitted here is applied after it and in call
        // order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkClient.refresh(info);
                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }
            }
        });
    }


    /**
     * 删除指定 id 的配置项
     */
    public final void removeEntries(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null array ends the task quietly; an empty array simply skips the loop.
                    if (ids == null) {
                        return;
                    }
                    GtcLogger.debug(StringDecoder._se_v1("").intern() + Arrays.toString(ids));

                    for (int id : ids) {
                        final Context context = GtcProvider.context();
                        // Fetched again on every pass of the id loop rather than once per task.
                        Map<String, Map<String, String>> allConfigs =
                                SdkConfigApi.getAllConfigs(context);
                        // A null result ends the whole task, so the remaining ids are not
                        // processed either.
                        if (allConfigs == null) {
                            return;
                        }

                        // Entries whose map is null, whose map does not parse, or that lack the id
                        // are skipped.
                        for (Map.Entry<String, Map<String, String>> entry : allConfigs.entrySet()) {
                            Map<String, String> cfgMap = entry.getValue();
                            if (cfgMap == null) {
                                continue;
                            }
                            ConfigBundle bundle = ConfigBundle.parse(cfgMap);
                            if (bundle == null) {
                                continue;
                            }
                            ConfigBundle.ConfigItem item = bundle.getItem(id);
                            if (item == null) {
                                continue;
                            }

                            GtcLogger.debug(StringDecoder._se_v1("").intern() + id + StringDecoder._se_v1("").intern());
                            // Order per match: drop the stub by item name, remove the item from
                            // the bundle, write the bundle's JSON back into the same map, then
                            // persist that map under its original key.
                            sdkClient.deleteStub(item.name);
                            bundle.items.remove(id);
                            cfgMap.put(StringDecoder._se_v1("").intern(), bundle.toJson());
                            SdkConfigApi.saveConfig(context, entry.getKey(), cfgMap);
                            // Only the first config that contains the id is changed; later configs
                            // holding the same id are left alone.
                            break;
                        }

                    }

                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }
            }
        });
    }

    /**
     * Holder idiom: the instance, and with it the background thread, is created when this class is
     * first initialized, which the JVM does once and thread-safely.
     */
    public static final class InstanceHolder {
        private static final GtcCore instance = new GtcCore();

        public static GtcCore getInstance() {
            return instance;
        }
    }
}

/*
 * Finds a declared service subclass in the app's manifest and loads an SDK on a one-shot
 * background thread. findService reads the package's services once and caches them statically. It
 * returns the first entry whose class strictly extends the given class, or a pair of nulls. Each
 * instance starts its own HandlerThread. requestLoad packs five strings into a Bundle and sends it
 * there, where pushInterface.loadSdk runs and the BindCallback hears the outcome.
 */
package com.getui.gtc.sdkloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.GtcLogger;
import com.igexin.push.GtPushInterface;

public final class SdkLoader {
    /**
     * Cached across calls and instances after the first successful lookup; later calls reuse it
     * whatever Context they pass.
     */
    private static PackageInfo packageInfo;
    /**
     * Must be assigned before a load message is handled; if it is null, the resulting exception is
     * caught and reported to the callback as false.
     */
    public GtPushInterface pushInterface;
    public Handler handler;

    public static Pair<ServiceInfo, Class> findService(Context context, Class service) {
        try {
            if (packageInfo == null) {
                PackageManager manager = context.getPackageManager();
                packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            // A package with no declared services skips the scan and falls through to the null
            // pair.
            if (packageInfo.services != null && packageInfo.services.length > 0) {
                for (ServiceInfo serviceInfo : packageInfo.services) {
                    try {
                        // A service class that fails to load is skipped by the inner catch, and
                        // the scan continues.
                        Class<?> pushService = Class.forName(serviceInfo.name);
                        // A service whose class is exactly the given class is not matched; only
                        // subclasses are.
                        if (pushService != service) {
                            // Walks up at most five levels of superclasses looking for the given class
                            int depth = 5;
                            Class<?> current = pushService;
                            boolean isSubclass = false;
                            // The check covers the service class and at most four ancestors: with
                            // service as the grandparent it matches on the third pass, while a
                            // service that is the fifth ancestor is never reached. A null service
                            // never matches.
                            while (current != null && service != null && depth > 0) {
                                if (current == service) {
                                    isSubclass = true;
                                    break;
                                }
                                current = current.getSuperclass();
                                depth--;
                            }
                            if (isSubclass) {
                                return Pair.create(serviceInfo, pushService);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure in the lookup, such as the package query throwing, is logged and yields
            // the null pair.
            GtcLogger.SingletonHolder.getInstance().logger.e(StringDecoder.decode("").intern(), e);
        }
        // Callers must expect both pair members to be null when nothing matched.
        return Pair.create(null, null);
    }

    public SdkLoader(final BindCallback callback) {
        HandlerThread thread = new HandlerThread(StringDecoder.decode("").intern()
        );
        thread.start();

        this.handler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // Negative what codes report failure without calling the SDK.
                    if (msg.what < 0) {
                        // 调用失败
                        if (callback == null) {
                            return;
                        }

                        callback.onLoaded(false);
                        return;
                    }

                    // Runs on the loader's background thread with the Bundle built in requestLoad.
                    boolean loaded = pushInterface.loadSdk(msg.getData());
                    if (callback != null) {
                        callback.onLoaded(loaded);
                    }
                } catch (Exception e) {
                    GtcLogger.warn(e);
                    if (callback != null) {
                        callback.onLoaded(false);
                    }
                }

                // Reached after a load attempt, whether it succeeded or threw; quitting the looper
                // means the instance serves a single load request. The negative-code path returns
                // before this line.
                thread.quit();
            }
        };

    }

    public final void requestLoad(String appId, String appKey, String appSecret, String channelId, String gtSdkClz) {
        Bundle bundle = new Bundle();
        // Each of the five values goes under its own key; loadSdk receives them through
        // msg.getData.
        bundle.putString( StringDecoder.decode("").intern(),appId);
        bundle.putString( StringDecoder.decode("").intern(),appKey);
        bundle.putString( StringDecoder.decode("").intern(),appSecret);
        bundle.putString(StringDecoder.decode("").intern(), channelId);
        bundle.putString( StringDecoder.decode("").intern(), gtSdkClz);
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 0;
        // Targets this loader's handler, so the load runs on its background thread while
        // requestLoad returns at once.
        msg.setTarget(this.handler);
        msg.sendToTarget();
    }

}

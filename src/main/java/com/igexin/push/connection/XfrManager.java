/*
 * Picks the detector for the current network, WiFi or mobile, and drives it. init registers the
 * heartbeat task, reset runs detection on the active detector, and stopAll either tears everything
 * down or reloads both detectors. getActive keeps the last network type in a static field; when
 * the type changes, it deactivates the other network's detector before returning the new one.
 * SDKUrlConfig.hasMultipleXfr gates init and reset and selects the stopAll path.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.common.base.util.TaskManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.PushEnvironmentUtils;

import java.util.List;

public class XfrManager {
    private static XfrManager instance;
    /**
     * The last network type seen by getActive; the constructor sets it first from the WiFi state.
     */
    private static int currentType;
    private static final String logTag = new StringBuilder(StringDecoder._se_v1("").intern()).append(XfrManager.class.getName()).toString();

    private XfrManager() {
        currentType = PushEnvironmentUtils.isWifiConnected() ? XfrConfig.NetworkType.WIFI : XfrConfig.NetworkType.MOBILE;
    }

    /**
     * The synchronized method and the inner block both lock the class, so only one instance is
     * created.
     */
    public static synchronized XfrManager getInstance() {
        synchronized (XfrManager.class) {
            if (instance == null) {
                instance = new XfrManager();
            }
            return instance;
        }
    }

    public static void init() {
        // When this returns false the heartbeat is never added, and reset does nothing either.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            DebugLog.log(logTag + StringDecoder._se_v1("").intern());
            return;
        }
        TaskManager.getInstance().addTask(HeartbeatTask.getInstance(), false, true);
    }

    public final void reset() {
        if (!SDKUrlConfig.hasMultipleXfr()) return;
        // Detection errors are logged rather than thrown, so the heartbeat keeps its schedule.
        try {
            getActive().detect();
        } catch (Throwable t) {
            DebugLog.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
        }
    }

    public final CheckResult getConnection() {
        return getActive().result;
    }

    public final void stopAll() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            // Single-address path: shuts down the shared check pool, stops the heartbeat, then
            // clears both detectors' address lists and shuts both down.
            if (SDKUrlConfig.getXfrAddress().length == 1 && AddressChecker.executor != null) {
                try {
                    AddressChecker.executor.shutdownNow();
                    AddressChecker.executor = null;
                } catch (Throwable ignored) {
                }
            }
            HeartbeatTask.getInstance().stop();
            try {
                MobileXfrDetector.getInstance().result.setAddresses((List) null);
                WifiXfrDetector.getInstance().result.setAddresses((List) null);
                WifiXfrDetector.getInstance().shutdown();
                MobileXfrDetector.getInstance().shutdown();
                // creates the wifi detector if needed before the shared state is reset
                WifiXfrDetector.getInstance();
                XfrDetector.resetState();
            } catch (Throwable t) {
                DebugLog.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
            }
            return;
        }
        // Multi-address path: resets the shared detector state, reloads both detectors, then
        // restarts whichever one matches the current network.
        try {
            WifiXfrDetector.getInstance();
            XfrDetector.resetState();
            WifiXfrDetector.getInstance().reload();
            MobileXfrDetector.getInstance().reload();
            XfrDetector active = getActive();
            if (active != null) active.restart();
        } catch (Throwable t) {
            DebugLog.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
        }
    }

    /**
     * Synchronized so that comparing and updating currentType happen as one step.
     */
    public final synchronized XfrDetector getActive() {
        XfrDetector active;
        XfrDetector prev;
        active = PushEnvironmentUtils.isWifiConnected() ? WifiXfrDetector.getInstance() : MobileXfrDetector.getInstance();
        int newType = active.getNetworkType();
        // For example, if the remembered type is MOBILE and the device is now on WiFi, the mobile
        // detector is deactivated before the WiFi one is returned; with no change, neither is
        // deactivated.
        if (newType != currentType) {
            if (newType == XfrConfig.NetworkType.WIFI) {
                prev = MobileXfrDetector.getInstance();
                prev.deactivate();
            } else if (newType == XfrConfig.NetworkType.MOBILE) {
                prev = WifiXfrDetector.getInstance();
                prev.deactivate();
            }
        }
        currentType = newType;
        return active;
    }
}

package com.meizu.cloud.pushsdk.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.ReflectionResult;

/**
 * Functions to help collect unique device identifiers.
 */
public class DeviceIdentifier {
    private static String deviceId = "";

    /**
     * Returns the cached device identifier, computing it on first use either from the serial
     * number or from the telephony device id, depending on a system property.
     *
     * @param context a valid context
     * @return UDID
     */
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = isPropertyMissing() ? getTelephonyDeviceId(context) : buildSerialKey(context);
        return deviceId;
    }

    public static boolean isPropertyMissing() {
        boolean isPropertyMissing = true;
        String prop =  SystemProperties.getSystemProperty(
                StringDecoder._se_v1("").intern());
        String tag = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(prop)) {
            DebugLogger.i(tag, StringDecoder._se_v1("").intern() + prop);
            isPropertyMissing = false;
        } else {
            DebugLogger.i(tag, StringDecoder._se_v1("").intern());
        }
        return isPropertyMissing;
    }

    @SuppressLint({"MissingPermission","HardwareIds"})
    public static String getTelephonyDeviceId(Context context) {
        String subscriberId = null;
        try {
            ReflectionResult<String> result = ClassProvider.forName(StringDecoder._se_v1("").intern())
            .getMethod(StringDecoder._se_v1("").intern(), new Class[0]).invokeStatic();
            if (!result.success || TextUtils.isEmpty(result.value)) {
                // fall back to the telephony device id
                TelephonyManager telephonyManager;
                telephonyManager = (TelephonyManager) context.getSystemService(
                        StringDecoder._se_v1("").intern());
                if (telephonyManager != null) {
                    subscriberId = telephonyManager.getDeviceId();
                }
            } else {
                subscriberId = result.value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    /**
     * Alternative device id; no source is available, so this always returns null.
     *
     * @param context a valid context
     * @return always null
     */
    @SuppressLint("HardwareIds")
    public static String getAltDeviceId(Context context) {
        return null;
    }

    /**
     * Builds a unique string key for this device.
     *
     * @param context a valid context
     * @return serial key
     */
    private static String buildSerialKey(Context context) {
        StringBuilder buffer = new StringBuilder();
        final String serial = Build.SERIAL;
        String serialMessage = StringDecoder._se_v1("").intern() + serial;
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, serialMessage);
        if (!TextUtils.isEmpty(serial)) {
            buffer.append(serial);
            String advertId = getAltDeviceId(context);
            DebugLogger.e(tag, StringDecoder._se_v1("").intern() + advertId);
            if (!TextUtils.isEmpty(advertId)) {
                return buffer.append(advertId.replace(StringDecoder._se_v1("").intern(), "").toUpperCase()).toString();
            }
        }
        return null;
    }
}

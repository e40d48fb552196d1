// Stand-in for the vivo push SDK's Logger (the SDK is not served): logs through android.util.Log.
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

public class Logger {
    private static final String PREFIX = "VivoPush.";
    private static volatile boolean debug = false;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String message) {
        if (debug) {
            Log.d(PREFIX + tag, message);
        }
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(PREFIX + tag, message, throwable);
    }

    // Messages meant for the app developer, shown only in debug mode under the app's package.
    public static void logToClient(Context context, String message) {
        if (debug) {
            Log.i(PREFIX + context.getPackageName(), message);
        }
    }

    public static void infoToClient(Context context, String message) {
        logToClient(context, message);
    }

    public static void warnToClient(Context context, String message) {
        if (debug) {
            Log.w(PREFIX + context.getPackageName(), message);
        }
    }

    public static void errorToClient(Context context, String message) {
        if (debug) {
            Log.e(PREFIX + context.getPackageName(), message);
        }
    }

    public static void saveLog(Context context, String message) {
        Log.i(PREFIX + context.getPackageName(), message);
    }

    public static void uploadLog(Context context, String message) {
        Log.w(PREFIX + context.getPackageName(), message);
    }
}

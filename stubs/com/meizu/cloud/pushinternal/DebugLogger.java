// Stand-in for the Meizu push SDK's DebugLogger (the SDK is not served): hands each line to the SDK's LogManager, which buffers
// it for the log files and writes it to logcat when debugging is on.
package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.logging.LogManager;

public class DebugLogger {

    public static void d(String tag, String message) {
        LogManager.getInstance().debug(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        LogManager.getInstance().info(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        LogManager.getInstance().warn(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        LogManager.getInstance().error(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        LogManager.getInstance().error(tag, String.valueOf(message), t);
    }
}

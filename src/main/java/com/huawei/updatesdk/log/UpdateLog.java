/*
 * Wraps android.util.Log at error, info and warning level, prefixing each caller's tag with one
 * fixed decoded string so all entries share it.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateLog {

    public static void error(String tag, String msg) {
        Log.e(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(StringDecoder._se_v1("").intern() + tag, msg);
    }
}

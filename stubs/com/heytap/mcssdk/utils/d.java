// Stand-in for the OPPO/heytap push SDK's short-named logger d (the SDK is not served): hands on to Logger.
package com.heytap.mcssdk.utils;

public final class d {

    private d() {
    }

    public static void b(String msg) {
        Logger.debug(msg);
    }

    public static void e(String msg) {
        Logger.error(msg);
    }
}

// Stand-in for the OPPO/heytap push SDK's short-named logger d (the SDK is not served): hands on to Logger2.
package com.heytap.mcssdk.utils;

public final class d {

    private d() {
    }

    public static void b(String msg) {
        Logger2.debug(msg);
    }

    public static void e(String msg) {
        Logger2.error(msg);
    }
}

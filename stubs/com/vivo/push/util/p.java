// Stand-in for the vivo push SDK's obfuscated logger `p` (the SDK is not served): the Logger under its short names.
package com.vivo.push.util;

import android.content.Context;

public final class p extends Logger {
    public static void a(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void b(String tag, String message) {
        error(tag, message);
    }

    public static void c(Context context, String message) {
        errorToClient(context, message);
    }
}

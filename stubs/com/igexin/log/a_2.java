// Stand-in for an obfuscated logger of the Getui (igexin) SDK (the SDK is not served): writes through DebugLog.
package com.igexin.log;

public final class a_2 {
    private a_2() {
    }

    public static void a(String message) {
        DebugLog.log(message);
    }

    public static void a(String message, Object[] args) {
        DebugLog.log(message, args);
    }
}

// Stand-in for an obfuscated config holder of the Getui (igexin) SDK (the SDK is not served): upload limits.
package com.igexin.push.config;

public final class d {
    /** Upload bodies above this many kilobytes are refused. */
    public static int E = 1;

    private d() {
    }
}

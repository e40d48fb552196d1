// Stand-in for an obfuscated config holder of the Getui (igexin) SDK (the SDK is not served): upload limits.
package com.igexin.push.config;

public final class d {
    /** Bodies above this many kilobytes are compressed before upload. */
    public static int E = 1;

    private d() {
    }
}

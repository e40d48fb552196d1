// Stand-in for an obfuscated runtime holder of the Getui (igexin) SDK (the SDK is not served): context and key material.
package com.igexin.push.core;

import android.content.Context;

public final class e_2 {
    public static Context i;
    public static byte[] ax;
    public static String J;

    private e_2() {
    }
}

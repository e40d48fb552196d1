// Stand-in for an obfuscated switch of the Getui (igexin) SDK (the SDK is not served): whether requests can be signed.
package com.igexin.push.f;

import com.igexin.push.util.SecurityHelper;

public final class a {
    private a() {
    }

    public static boolean a() {
        return SecurityHelper.isReady();
    }
}

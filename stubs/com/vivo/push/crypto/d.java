// Stand-in for the vivo push SDK's obfuscated signer holder `d` (the SDK is not served): one KeyPairSigner per process.
package com.vivo.push.crypto;

import android.content.Context;

public final class d {
    private static d instance;
    private final Signer signer;

    private d(Context context) {
        this.signer = new KeyPairSigner(context);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public final Signer a() {
        return this.signer;
    }
}

// Stand-in for the vivo push SDK's ClientConfigManagerImpl (the SDK is not served): the client's push configuration kept in SharedPreferences.
package com.vivo.push.cache;

import android.content.Context;

import com.vivo.push.util.PreferenceStore;

public final class ClientConfigManagerImpl {
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_ENABLE_PUSH = "enable_push";
    private static final String KEY_PUBLIC_KEY = "public_key";
    private static final String KEY_VERIFY_SIGNATURE = "verify_signature";

    private static ClientConfigManagerImpl instance;
    private final PreferenceStore store = new PreferenceStore();

    private ClientConfigManagerImpl(Context context) {
        this.store.init(context, "com.vivo.push.client_config");
    }

    public static synchronized ClientConfigManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ClientConfigManagerImpl(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public final boolean isDebug() {
        return this.store.getBoolean(KEY_DEBUG, false);
    }

    // Stores the debug switch sent by the push service (1 = on) and returns it.
    public final boolean isDebug(int code) {
        boolean debug = code == 1;
        this.store.putBoolean(KEY_DEBUG, debug);
        return debug;
    }

    public final boolean isEnablePush() {
        return this.store.getBoolean(KEY_ENABLE_PUSH, true);
    }

    public final String getPublicKey() {
        return this.store.getString(KEY_PUBLIC_KEY, null);
    }

    public final void setPublicKey(String publicKey) {
        this.store.putString(KEY_PUBLIC_KEY, publicKey);
    }

    // Whether received messages must carry a valid signature; set by the push service, on until it says otherwise.
    public final boolean isVerifySignature() {
        return this.store.getBoolean(KEY_VERIFY_SIGNATURE, true);
    }

    public final void setVerifySignature(boolean verify) {
        this.store.putBoolean(KEY_VERIFY_SIGNATURE, verify);
    }

    public final void clearPush() {
        this.store.clear();
    }
}

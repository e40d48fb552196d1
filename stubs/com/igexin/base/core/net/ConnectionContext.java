// Stand-in for the Getui (igexin) SDK's ConnectionContext (the SDK is not served): the session key used to decrypt packets.
package com.igexin.base.core.net;

import com.igexin.base.util.PrefsHelper;
import com.igexin.push.core.PushConfig;

public final class ConnectionContext {
    private static final ConnectionContext INSTANCE = new ConnectionContext();
    public volatile byte[] key;

    public static ConnectionContext getInstance() {
        return INSTANCE;
    }

    /** Derives the key from the current session key. */
    public static void update() {
        String sessionKey = PushConfig.sessionKey;
        INSTANCE.key = sessionKey == null ? null : PrefsHelper.deriveKey(sessionKey.getBytes());
    }
}

// Stand-in for the vivo push SDK's PushClient (the SDK is not served): the client entry; stop() drops the client's push state.
package com.vivo.push.sdk;

import com.vivo.push.PushManager;

public final class PushClient {
    private static final PushClient instance = new PushClient();

    public static PushClient getInstance() {
        return instance;
    }

    public final void stop() {
        PushManager.getInstance().setRegId(null);
        PushManager.getInstance().clearAllCache();
    }
}

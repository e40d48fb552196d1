// Stand-in for the vivo push SDK's PushClient (the SDK is not served): the client entry; initialize() gives the SDK its context,
// turnOnPush() registers with the push service, stop() drops the client's push state.
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.PushManager;
import com.vivo.push.command.RegisterCommand;

public final class PushClient {
    private static final PushClient instance = new PushClient();
    private Context context;

    public static PushClient getInstance() {
        return instance;
    }

    public static PushClient getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    public final void initialize() {
        PushManager.getInstance().init(this.context);
    }

    public final void turnOnPush() {
        PushManager.getInstance().sendCommand(new RegisterCommand(true, PushManager.getInstance().getContext().getPackageName()));
    }

    public final void stop() {
        PushManager.getInstance().setRegId(null);
        PushManager.getInstance().clearAllCache();
    }
}

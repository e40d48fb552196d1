// Stand-in for the Getui push SDK's public PushManager (the SDK is not served): the singleton entry point.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ReceiverHelper;
import com.igexin.push.core.handler.CommandDispatcher;

public class PushManager {
    /** read by GTC only to find out whether the push SDK is present */
    public static int a_4;
    /** version of this stand-in of the push SDK */
    private static final String VERSION = "stand-in";
    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /** Starts the push SDK: its service runs the core, GTC and the vendor channel of this phone. */
    public void initialize(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public String getVersion(Context context) {
        return VERSION;
    }
    /** Hands a command bundle to the push core. */
    public boolean sendMessage(Bundle bundle) {
        CommandDispatcher.handleCommand(bundle);
        return true;
    }

    public boolean bindAlias(String alias, String serial) {
        ReceiverHelper.requestBinding(alias, serial, false, true);
        return true;
    }

    public boolean unbindAlias(String alias, String serial) {
        ReceiverHelper.requestBinding(alias, serial, true, true);
        return true;
    }

    /** The broadcast the SDK sends to the app: action "com.igexin.sdk.action." + app id. */
    public static Intent createBroadcastIntent() {
        Intent intent = new Intent("com.igexin.sdk.action." + PushConfig.appId);
        if (PushConfig.context != null) {
            intent.setPackage(PushConfig.context.getPackageName());
        }
        return intent;
    }
}

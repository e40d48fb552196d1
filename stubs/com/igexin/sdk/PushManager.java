// Stand-in for the Getui push SDK's public PushManager (the SDK is not served): the singleton entry point.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.util.PushEnvironmentUtils;

public class PushManager {
    /** read by GTC only to find out whether the push SDK is present */
    public static int a_4;
    /** version of this stand-in of the push SDK */
    private static final String VERSION = "stand-in";
    private static final PushManager instance = new PushManager();
    private static final String TAG = "PushManager";

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Starts the push SDK: its service runs the core, GTC and the vendor channel of this phone. A debuggable app has
     * its manifest checked first; a wrong set-up is logged.
     */
    public void initialize(Context context) {
        try {
            PushEnvironmentUtils.verifyManifestConfig(context);
        } catch (GetuiPushException e) {
            Log.e(TAG, "the app's manifest does not set up the push SDK", e);
        }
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

    /** Binds an alias through the core's command handling (its cid check and limits), under the tree's hidden keys. */
    public boolean bindAlias(String alias, String serial) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        bundle.putString(StringDecoder.decode("").intern(), alias);
        bundle.putString(StringDecoder.decode("").intern(), serial);
        return sendMessage(bundle);
    }

    /** Unbinds an alias (of this client only) through the core's command handling, under the tree's hidden keys. */
    public boolean unbindAlias(String alias, String serial) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        bundle.putString(StringDecoder.decode("").intern(), alias);
        bundle.putString(StringDecoder.decode("").intern(), serial);
        bundle.putBoolean(StringDecoder.decode("").intern(), true);
        return sendMessage(bundle);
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

// Stand-in for the Getui push SDK's public PushManager (the SDK is not served): the singleton entry point.
package com.igexin.sdk;

import android.content.Context;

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

    public String getVersion(Context context) {
        return VERSION;
    }
}

// Stand-in for the quaberel push SDK's registry (the SDK is not served): holds the app context and the core service found.
package com.quaberel.sdk.core;

import android.content.Context;

public final class CoreRegistry {

    public static Context context;
    public static String packageName;
    public static String serviceName;

    private CoreRegistry() {
    }
}

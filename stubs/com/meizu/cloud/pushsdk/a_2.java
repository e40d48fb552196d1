// Stand-in for the Meizu push SDK's obfuscated class a_2 (the SDK is not served): what its a(Context) does after a task reaches the push service is not known, so it only logs.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

public class a_2 {

    public static void a(Context context) {
        DebugLogger.i("a_2", "push service task sent from " + context.getPackageName());
    }
}

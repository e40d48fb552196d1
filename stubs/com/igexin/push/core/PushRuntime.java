// Stand-in for the Getui (igexin) SDK's runtime holder (the SDK is not served): the context the push core runs in.
package com.igexin.push.core;

import android.content.Context;

public final class PushRuntime {
    public static Context context;

    private PushRuntime() {
    }
}

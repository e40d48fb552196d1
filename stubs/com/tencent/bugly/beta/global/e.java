// Stand-in for the Tencent Bugly SDK's global state e (the SDK is not served): holds the application context.
package com.tencent.bugly.beta.global;

import android.content.Context;

public final class e {

    public static final e b = new e();

    public Context v;
}

// Stand-in for the OPPO/heytap push SDK's short-named task runner f (the SDK is not served): hands tasks to TaskExecutor.
package com.heytap.mcssdk.utils;

public final class f {

    private f() {
    }

    public static void b(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }
}

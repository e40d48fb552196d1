// Stand-in for the Tencent Bugly SDK's task runner W (the SDK is not served): runs tasks on a single background thread.
package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class W {

    private static final W instance = new W();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private W() {
    }

    public static W c() {
        return instance;
    }

    public synchronized boolean a(Runnable task) {
        if (task == null || executor.isShutdown()) {
            return false;
        }
        executor.execute(task);
        return true;
    }
}

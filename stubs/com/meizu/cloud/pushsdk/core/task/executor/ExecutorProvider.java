// Stand-in for the Meizu push SDK's ExecutorProvider (the SDK is not served): one shared scheduled pool for background work.
package com.meizu.cloud.pushsdk.core.task.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorProvider {
    private static ScheduledExecutorService executor;

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(2);
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}

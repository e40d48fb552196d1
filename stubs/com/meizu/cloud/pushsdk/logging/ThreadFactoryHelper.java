// Stand-in for the Meizu push SDK's thread factory builder used by the logger (the SDK is not served): names the threads it makes.
package com.meizu.cloud.pushsdk.logging;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactoryHelper {
    private String name;

    public ThreadFactoryHelper named(String name) {
        this.name = name;
        return this;
    }

    public ThreadFactory build() {
        final String prefix = name;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                if (prefix != null) {
                    thread.setName(prefix + count.getAndIncrement());
                }
                return thread;
            }
        };
    }
}

/*
 * Shared executor that runs each task at once on an idle pooled thread or a new one. The pool has
 * no core threads, no thread limit and a SynchronousQueue that holds no tasks, and idle threads
 * end after 60 seconds. The single instance is built when Holder is first loaded.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactoryBuilder().setNamePrefix(StringDecoder._se_v1("").intern()).build());

    public static class Holder {
        private static CachedExecutor instance = new CachedExecutor();

        public static CachedExecutor getInstance() {
            return instance;
        }
    }

    private CachedExecutor() {
    }

    public static CachedExecutor getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        this.threadPool.execute(runnable);
    }
}

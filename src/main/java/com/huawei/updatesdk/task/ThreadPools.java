/*
 * Provides two shared executors whose threads are named with a prefix plus a running number. Both
 * use an unbounded queue, so neither rejects work and neither grows past its core size. Because of
 * that, the maximum sizes never take effect.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    // default pool.
    public static final ThreadPoolExecutor normalPool = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(StringDecoder._se_v1("").intern()));

    /**
     * With core size 0 and an unbounded queue, this pool runs at most one thread at a time. That
     * thread starts when work arrives and ends after 5 idle seconds.
     */
    public static final ThreadPoolExecutor backgroundPool = new ThreadPoolExecutor(0, 2, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(StringDecoder._se_v1("").intern()));

    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * Each factory has its own counter, so each pool numbers its threads from 1.
         */
        private final AtomicInteger atomicInteger = new AtomicInteger();

        private String prefix = null;

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, this.prefix + StringDecoder._se_v1("").intern() + atomicInteger.incrementAndGet());
        }
    }
}

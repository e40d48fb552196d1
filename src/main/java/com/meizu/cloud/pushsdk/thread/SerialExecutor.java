/*
 * Shared executor that runs tasks strictly one after another, in submission order, on one worker
 * thread. The rest wait in an unbounded LinkedBlockingQueue, so execute does not block. The single
 * instance is created when Holder is first loaded, on the first getInstance call.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactoryBuilder().setNamePrefix(StringDecoder._se_v1("").intern()).build());

    public static class Holder {
        private static SerialExecutor instance = new SerialExecutor();

        public static SerialExecutor getInstance() {
            return instance;
        }
    }

    private SerialExecutor() {
    }

    public static SerialExecutor getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        this.threadPool.execute(runnable);
    }
}

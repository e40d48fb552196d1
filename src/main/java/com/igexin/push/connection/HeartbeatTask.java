/*
 * Periodic task that, on each run, resets its own delay to XfrConfig.checkIntervalMillis and
 * refreshes PushConfig.networkConnected. When the network is up, it asks XfrManager to run
 * detection again. One shared instance is created on demand, and stop turns off repetition, marks
 * the instance stopped and cancels it.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.timer.DelayedTask;
import com.igexin.push.util.PushEnvironmentUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends DelayedTask {
    private boolean stopped;
    public static final AtomicBoolean running = new AtomicBoolean(false);
    private static HeartbeatTask instance;
    private static final String logTag = new StringBuilder(StringDecoder._se_v1("").intern()).append(HeartbeatTask.class.getName()).toString();

    private HeartbeatTask() {
        super(10L, (byte) 0);
        periodic = true;
    }

    private void schedule(long delayMs) {
        setDelay(delayMs, TimeUnit.MILLISECONDS);
    }

    public static synchronized HeartbeatTask getInstance() {
        synchronized (HeartbeatTask.class) {
            if (instance == null) {
                instance = new HeartbeatTask();
            }
            return instance;
        }
    }

    @Override
    public final void execute() {
        long intervalMs = XfrConfig.checkIntervalMillis;
        // The next delay is set before the stopped test, so even a stopped run keeps the interval.
        this.setDelay(intervalMs, TimeUnit.MILLISECONDS);
        if (this.stopped) {
            DebugLog.log(logTag + StringDecoder._se_v1("").intern());
            return;
        }
        DebugLog.log(logTag + StringDecoder._se_v1("").intern() + intervalMs / 1000L + StringDecoder._se_v1("").intern());
        // The assignment stores the fresh connectivity result in the shared flag as well as
        // choosing the branch; with no network the run only logs.
        if (PushConfig.networkConnected = PushEnvironmentUtils.checkNetworkConnected()) {
            XfrManager.getInstance().reset();
            return;
        }
        DebugLog.log(logTag + StringDecoder._se_v1("").intern() + intervalMs / 1000L + StringDecoder._se_v1("").intern());
    }

    @Override
    public final int getTaskType() {
        return 20150607;
    }

    public final void stop() {
        // periodic is cleared before cancel so the task is not rescheduled; the stopped instance
        // stays the singleton, and any later run returns at the stopped test.
        periodic = false;
        this.stopped = true;
        cancel();
    }
}

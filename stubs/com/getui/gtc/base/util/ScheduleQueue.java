// Stand-in for the Getui GTC SDK's ScheduleQueue (the SDK is not served): runs jobs on a single background executor; a job given a delay runs again every delay (the tasks check their own intervals).
package com.getui.gtc.base.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScheduleQueue {
    private static final ScheduleQueue instance = new ScheduleQueue();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable runnable) {
        executor.execute(runnable);
    }

    public void addSchedule(Runnable runnable, long delayMillis) {
        executor.scheduleWithFixedDelay(runnable, delayMillis, delayMillis, TimeUnit.MILLISECONDS);
    }
}

// Stand-in for the Getui (igexin) SDK's DelayedTask (the SDK is not served): a task run after a delay, again while periodic.
package com.igexin.push.timer;

import com.igexin.push.scheduler.Task;

import java.util.concurrent.TimeUnit;

public abstract class DelayedTask extends Task {
    public boolean periodic;
    public final long period;

    public DelayedTask(long periodMillis, byte unused) {
        this.period = periodMillis;
        setDelay(periodMillis, TimeUnit.MILLISECONDS);
    }

    public int getTaskType() {
        return 0;
    }

    @Override
    public int getType() {
        return getTaskType();
    }

    @Override
    public void finish() {
        if (periodic) {
            setDelay(period, TimeUnit.MILLISECONDS);
            onFinish();
        } else {
            super.finish();
        }
    }
}

// Stand-in for the Getui (igexin) SDK's DelayedTask (the SDK is not served): a task run after a delay, again while periodic.
package com.igexin.push.timer;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.scheduler.Task;

import java.util.concurrent.TimeUnit;

public abstract class DelayedTask extends Task {
    public boolean periodic;
    public final long period;

    public DelayedTask(long periodMillis, byte unused) {
        this.period = periodMillis;
        setDelay(periodMillis, TimeUnit.MILLISECONDS);
    }

    /** Runs the task (again) after the delay: a one-shot task that ran or waits is armed anew. */
    public void rearm(long delayMillis) {
        TaskExecutor.getInstance().engine.taskQueue.remove(this);
        finished = false;
        setDelay(delayMillis, TimeUnit.MILLISECONDS);
        TaskExecutor.getInstance().execute(this, false, true);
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

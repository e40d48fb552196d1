// Stand-in for the Getui (igexin) SDK's TimedRunnable (the SDK is not served): a task whose work is run().
package com.igexin.push.task;

import com.igexin.push.scheduler.Task;

public abstract class TimedRunnable extends Task {
    public abstract void run();

    @Override
    public void execute() {
        run();
    }

    @Override
    public int getType() {
        return -2040;
    }
}

// Stand-in for the Getui (igexin) SDK's PushTask (the SDK is not served): a plain background task.
package com.igexin.push.task;

import com.igexin.push.scheduler.Task;

public abstract class PushTask extends Task {
    @Override
    public int getType() {
        return -2039;
    }
}

// Stand-in for the Getui (igexin) SDK's SendCallback (the SDK is not served): told when an ordered send times out.
package com.igexin.push.net;

import com.igexin.push.scheduler.Task;

public class SendCallback implements Task.TimeoutChecker {
    @Override
    public boolean isExpired(long now, Task task) {
        return now - task.scheduledAt >= task.delay * 1000L;
    }

    @Override
    public long remainingMillis(long now, Task task) {
        return task.scheduledAt + task.delay * 1000L - now;
    }

    @Override
    public void onExpired() {
    }
}

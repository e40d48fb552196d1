// Stand-in for the Getui (igexin) SDK's ConnectionScheduler (the SDK is not served): socket workers and results on the engine.
package com.igexin.base.core.net;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.base.framework.task.api.Schedulable;
import com.igexin.push.scheduler.Task;

public final class ConnectionScheduler {
    private static final ConnectionScheduler INSTANCE = new ConnectionScheduler();

    public static ConnectionScheduler getInstance() {
        return INSTANCE;
    }

    public boolean addWorker(Task worker, boolean urgent) {
        return TaskExecutor.getInstance().engine.enqueueTask(worker, urgent);
    }

    public boolean addTask(Schedulable item) {
        return TaskExecutor.getInstance().engine.requeueFailed(item);
    }

    public void notifyWorkers() {
        TaskExecutor.getInstance().engine.interruptDispatcher();
    }

    public void scheduleWakeup(long triggerAt) {
        TaskExecutor.getInstance().engine.scheduleCheck(triggerAt);
    }

    public void cancelWakeup() {
        TaskExecutor.getInstance().engine.cancelCheck();
    }
}

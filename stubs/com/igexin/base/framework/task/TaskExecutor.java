// Stand-in for the Getui (igexin) SDK's TaskExecutor (the SDK is not served): the one task engine, run by an AlarmScheduler.
package com.igexin.base.framework.task;

import com.igexin.base.framework.schedule.QueuedTask;
import com.igexin.base.framework.schedule.TaskScheduler;
import com.igexin.push.scheduler.AlarmScheduler;
import com.igexin.push.scheduler.Task;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public final AlarmScheduler engine = new AlarmScheduler();
    public final TaskScheduler<QueuedTask> scheduler = new TaskScheduler<QueuedTask>(engine);

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public boolean execute(Task task, boolean urgent, boolean viaQueue) {
        return engine.runTask(task, urgent, viaQueue);
    }

    public boolean submit(Task task, boolean urgent, boolean viaQueue) {
        return execute(task, urgent, viaQueue);
    }
}

// Stand-in for the Getui (igexin) SDK's TaskRunner (the SDK is not served): hands tasks to the TaskExecutor engine.
package com.igexin.base.core.task;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.scheduler.Task;

public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public boolean submit(Task task, boolean urgent, boolean viaQueue) {
        return TaskExecutor.getInstance().execute(task, urgent, viaQueue);
    }
}

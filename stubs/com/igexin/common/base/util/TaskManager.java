// Stand-in for the Getui (igexin) SDK's TaskManager (the SDK is not served): hands tasks to the TaskExecutor engine.
package com.igexin.common.base.util;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.scheduler.Task;

public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public boolean addTask(Task task, boolean urgent, boolean viaQueue) {
        return TaskExecutor.getInstance().execute(task, urgent, viaQueue);
    }
}

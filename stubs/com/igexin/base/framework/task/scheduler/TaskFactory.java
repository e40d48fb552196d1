// Stand-in for the Getui (igexin) SDK's TaskFactory (the SDK is not served): makes tasks from addresses.
package com.igexin.base.framework.task.scheduler;

import com.igexin.push.scheduler.Task;

public interface TaskFactory {
    byte getTaskType(Task task);

    Task createTask(Object data, Object extra);

    boolean isSupported(Task task);
}

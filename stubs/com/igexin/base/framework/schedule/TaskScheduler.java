// Stand-in for the Getui (igexin) SDK's TaskScheduler (the SDK is not served): a view on the engine's queue.
package com.igexin.base.framework.schedule;

import com.igexin.push.scheduler.AlarmScheduler;

public final class TaskScheduler<T> {
    private final AlarmScheduler engine;

    public TaskScheduler(AlarmScheduler engine) {
        this.engine = engine;
    }

    public boolean remove(Class<?> type) {
        return engine.taskQueue.cancelType(type);
    }
}

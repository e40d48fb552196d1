// Stand-in for the Getui (igexin) SDK's TaskScheduler (the SDK is not served): a view on the engine's queue.
package com.igexin.base.framework.schedule;

import com.igexin.push.scheduler.AlarmScheduler;
import com.igexin.push.scheduler.Task;

import java.util.Iterator;

public final class TaskScheduler<T> {
    private final AlarmScheduler engine;

    public TaskScheduler(AlarmScheduler engine) {
        this.engine = engine;
    }

    public boolean remove(Class<?> type) {
        boolean removed = false;
        synchronized (engine.taskQueue) {
            Iterator<Task> it = engine.taskQueue.items.iterator();
            while (it.hasNext()) {
                Task task = it.next();
                if (type.isInstance(task)) {
                    task.cancelled = true;
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }
}

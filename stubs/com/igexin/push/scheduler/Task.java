// Stand-in for the Getui (igexin) SDK's Task (the SDK is not served): a unit of work run by the AlarmScheduler engine.
package com.igexin.push.scheduler;

import com.igexin.base.core.net.transport.socket.listener.TaskCallback;
import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.base.framework.task.api.Schedulable;

import java.util.concurrent.TimeUnit;

public abstract class Task implements Schedulable {
    public static AlarmScheduler scheduler;
    public volatile long triggerTime;
    public int priority;
    public long sortKey;
    public volatile boolean failed;
    public volatile boolean finished;
    public volatile boolean cancelled;
    public volatile boolean destroyed;
    public boolean repeating;
    public int code;
    public Object param;
    public TaskCallback callback;
    public Exception error;
    public int groupId;
    public long delay;
    public long scheduledAt;
    public TimeoutChecker checker;
    public Object owner;
    public Object body;
    public byte state;
    public int executorType;
    public TaskExecutor executor;
    public long listenerId;
    private boolean processed;

    public void setState(byte state) {
        this.state = state;
    }

    public void setDelay(long delay, TimeUnit unit) {
        this.triggerTime = delay > 0 ? System.currentTimeMillis() + unit.toMillis(delay) : 0L;
    }

    public void setExecutor(int executorType, TaskExecutor executor) {
        this.executorType = executorType;
        this.executor = executor;
    }

    public void onStart() {
    }

    public void prepare() throws Exception {
    }

    public abstract void execute();

    public void handleError() {
    }

    public void afterError() {
    }

    public boolean isAsync() {
        return false;
    }

    public void cancel() {
        cancelled = true;
    }

    public void onFinish() {
    }

    public void finish() {
        this.finished = true;
        onFinish();
    }

    @Override
    public boolean isDiscarded() {
        return cancelled || destroyed;
    }

    @Override
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public long getListenerId() {
        return listenerId;
    }

    public interface TimeoutChecker {
        boolean isExpired(long now, Task task);

        long remainingMillis(long now, Task task);

        void onExpired();
    }
}

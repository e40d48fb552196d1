// Stand-in for the Getui (igexin) SDK's result store (the SDK is not served): holds finished items until they are dispatched.
package com.igexin.push.scheduler;

import com.igexin.base.framework.task.api.Schedulable;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskStore {
    private final ConcurrentLinkedQueue<Schedulable> items = new ConcurrentLinkedQueue<>();
    public volatile boolean pending;

    public void add(Schedulable item) {
        items.offer(item);
    }

    public Schedulable poll() {
        return items.poll();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void markPending() {
        pending = true;
    }

    public void clearPending() {
        pending = false;
    }
}

// Stand-in for the Getui (igexin) SDK's task queue (the SDK is not served): a delay queue ordered by trigger time.
package com.igexin.push.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TaskQueue<E extends Task> {
    public final PriorityQueue<E> items;
    public final AtomicInteger sequence = new AtomicInteger();
    public final AtomicLong nextWakeTime = new AtomicLong(-1L);
    private final AlarmScheduler scheduler;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition available = lock.newCondition();

    @SuppressWarnings("unchecked")
    public TaskQueue(Comparator comparator, AlarmScheduler scheduler) {
        this.items = new PriorityQueue<E>(11, (Comparator<? super E>) comparator);
        this.scheduler = scheduler;
    }

    public boolean contains(E task) {
        lock.lock();
        try {
            return items.contains(task);
        } finally {
            lock.unlock();
        }
    }

    public boolean containsType(Class<?> type) {
        lock.lock();
        try {
            for (E item : items) {
                if (type.isInstance(item)) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /** Cancels and removes the queued tasks of the type; true when there was one. */
    public boolean cancelType(Class<?> type) {
        lock.lock();
        try {
            boolean removed = false;
            java.util.Iterator<E> it = items.iterator();
            while (it.hasNext()) {
                E item = it.next();
                if (type.isInstance(item)) {
                    item.cancelled = true;
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        } finally {
            lock.unlock();
        }
    }

    public boolean remove(E task) {
        lock.lock();
        try {
            return items.remove(task);
        } finally {
            lock.unlock();
        }
    }

    public boolean offer(E task) {
        lock.lock();
        try {
            boolean added = items.offer(task);
            if (items.peek() == task) {
                if (task.triggerTime > 0L) {
                    nextWakeTime.set(task.triggerTime);
                    scheduler.scheduleWakeup(task.triggerTime);
                }
                available.signalAll();
            }
            return added;
        } finally {
            lock.unlock();
        }
    }

    public E take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            while (true) {
                E head = items.peek();
                if (head == null) {
                    available.await();
                    continue;
                }
                long wait = head.triggerTime - System.currentTimeMillis();
                if (wait <= 0L) {
                    return items.poll();
                }
                available.await(wait, TimeUnit.MILLISECONDS);
            }
        } finally {
            lock.unlock();
        }
    }
}

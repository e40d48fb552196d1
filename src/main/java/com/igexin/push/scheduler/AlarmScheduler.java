/*
 * Keeps time-ordered tasks in a queue, runs them on one foreground dispatch thread, and hands
 * async tasks to a worker pool. Failed tasks and returned events go into a store that drainQueue
 * passes to registered listeners. AlarmManager alarms and a few broadcast actions, received by
 * this same object, wake the dispatcher or start a connection timeout check. The constructor
 * publishes the instance to Task.scheduler, and initialize must run before alarms can be set,
 * because it creates the alarm manager and both PendingIntents. pendingTasks is shared between
 * addListener and drainQueue under queueLock.
 */
package com.igexin.push.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.framework.io.PacketTask;
import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.log.DebugLog;
import com.igexin.base.framework.task.api.Schedulable;
import com.igexin.base.core.net.transport.socket.listener.TaskCallback;
import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.base.framework.task.api.TaskListener;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.PayloadAckPacket;
import com.igexin.push.message.PushCommand;
import com.igexin.push.net.request.PushReply;
import com.igexin.push.net.request.PushRequest;
import com.igexin.push.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as both the broadcast receiver for its own alarms and the Comparator that orders Task
 * objects in taskQueue.
 */
public class AlarmScheduler extends BroadcastReceiver implements Comparator {
   public Intent wakeupIntent;
   public Intent checkIntent;
   public AlarmManager alarmManager;
   /**
    * Listeners keyed by their id; each is registered once and is only read or written while
    * queueLock is held.
    */
   public final HashMap<Long, TaskListener> pendingTasks = new HashMap<>(7);
   /**
    * The dispatch thread is its only consumer, through take; enqueueTask and the dispatcher's
    * re-offer are its producers.
    */
   public final TaskQueue<Task> taskQueue = new TaskQueue<>(this, this);
   public final ReentrantLock queueLock = new ReentrantLock();
   public final TaskStore taskStore = new TaskStore();
   public final AlarmScheduler.DispatchThread dispatcher = new AlarmScheduler.DispatchThread();
   public boolean initialized = false;
   public PowerManager powerManager;
   /**
    * Set true by initialize and by one broadcast action, false by another; scheduleWakeup does
    * nothing while it is false.
    */
   public volatile boolean interactive;
   public volatile long lastWakeTime;
   public PendingIntent wakeupPendingIntent;
   public PendingIntent checkPendingIntent;
   public String alarmAction;

   /**
    * Same ordering as compare: earlier triggerTime first, then higher priority, then lower
    * sortKey, then hash difference.
    */
   private static int compareTasks(Task first, Task second) {
      return first.triggerTime < second.triggerTime ? -1 : (first.triggerTime > second.triggerTime ? 1 : (first.priority > second.priority ? -1 : (first.priority < second.priority ? 1 : (first.sortKey < second.sortKey ? -1 : (first.sortKey > second.sortKey ? 1 : first.hashCode() - second.hashCode())))));
   }

   /**
    * Errors are swallowed, which also covers alarmManager being null when initialize skipped
    * setup.
    */
   private void cancelWakeup() {
      try {
         if (this.wakeupPendingIntent != null) {
            this.alarmManager.cancel(this.wakeupPendingIntent);
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * Converts to milliseconds before storing, e.g. (2, SECONDS) stores 2000.
    */
   private void setWaitMillis(int duration, TimeUnit unit) {
      this.dispatcher.lastRunStart = TimeUnit.MILLISECONDS.convert((long)duration, unit);
   }

   /**
    * Runs only once. When DeviceUtil.isDisabled() is true it skips the system services, receivers
    * and PendingIntents but still starts the dispatcher, so tasks run while alarms stay off.
    */
   public final void initialize(Context context) {
      if (!this.initialized) {
         if (!DeviceUtil.isDisabled()) {
            this.powerManager = (PowerManager)context.getSystemService(StringDecoder._se_v1("").intern());
            this.interactive = true;
            this.alarmManager = (AlarmManager)context.getSystemService(StringDecoder._se_v1("").intern());
            String wakeupPrefix = StringDecoder._se_v1("").intern();
            // The wakeup action is the prefix plus the package name, the same string used for
            // wakeupIntent below, so the alarm broadcast comes back to this receiver.
            context.registerReceiver(this, new IntentFilter(wakeupPrefix + context.getPackageName()));
            context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern() + context.getPackageName()));
            context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));
            context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));
            this.alarmAction = StringDecoder._se_v1("").intern() + context.getPackageName();
            context.registerReceiver(this, new IntentFilter(this.alarmAction));
            this.wakeupIntent = new Intent(wakeupPrefix + context.getPackageName());
            // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its
            // extras. The check alarm below uses hashCode() + 2 so the two request codes differ.
            this.wakeupPendingIntent = PendingIntent.getBroadcast(context, hashCode(), this.wakeupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            hashCode();
            this.checkIntent = new Intent(this.alarmAction);
            this.checkPendingIntent = PendingIntent.getBroadcast(context, hashCode() + 2, this.checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            hashCode();
         }

         // Must sit inside the initialized guard: a second Thread.start on the same thread throws
         // IllegalThreadStateException.
         this.dispatcher.start();

         try {
            Thread.yield();
         } catch (Throwable ignored) {
         }

         this.initialized = true;
      }

   }

   /**
    * Negative types other than Integer.MIN_VALUE are treated as Task. A failed task is never
    * offered to the listener, and a handled one is finished here. Types from 0 to MAX_VALUE - 1 go
    * straight to the listener. MIN_VALUE and MAX_VALUE are never handled. Example: type -3 with
    * failed false is passed to the listener and finished if it returns true.
    */
   private static boolean dispatchTo(Schedulable event, TaskListener listener) {
      int type = event.getType();
      boolean handled = false;
      if (type > Integer.MIN_VALUE && type < 0) {
         // A negative-typed event that is not a Task throws ClassCastException here, which
         // drainQueue catches and logs.
         Task task = (Task)event;
         if (!task.failed) {
            handled = listener.handle(event);
         }

         if (handled) {
            task.finish();
         }

         return handled;
      } else if (type >= 0 && type < Integer.MAX_VALUE) {
         return listener.handle(event);
      } else {
         return false;
      }
   }

   private boolean containsTask(Task task) {
      TaskQueue<Task> queue = this.taskQueue;
      return queue != null ? queue.contains(task) : false;
   }

   /**
    * Fills in the task's code, state, parameter, callback, delay in milliseconds and executor
    * before queueing it with the shared priority rules.
    */
   private boolean enqueueTask(Task task, boolean prioritized, int code, long delayMillis, byte state, Object param, TaskCallback callback, int executorType, TaskExecutor executor) {
      task.code = code;
      task.setState(state);
      task.param = param;
      task.callback = callback;
      task.setDelay(delayMillis, TimeUnit.MILLISECONDS);
      task.setExecutor(executorType, executor);
      return this.enqueueTask(task, prioritized);
   }

   private boolean hasTaskOfClass(Class<?> type) {
      TaskQueue<Task> queue = this.taskQueue;
      return queue != null ? queue.containsType(type) : false;
   }

   /**
    * Empties the backing items directly and returns false only when the queue is null.
    */
   private boolean clearQueue() {
      TaskQueue<Task> queue = this.taskQueue;
      if (queue != null) {
         queue.items.clear();
         return true;
      } else {
         return false;
      }
   }

   @TargetApi(19)
   public final void scheduleWakeup(long triggerAt) {
      if (this.interactive) {
         DebugLog.log(StringDecoder._se_v1("").intern() + (new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())).format(new Date(triggerAt)));
         if (triggerAt < 0L) {
            triggerAt = System.currentTimeMillis() + TIMEOUT_MILLIS;
         }

         try {
            if (this.wakeupPendingIntent != null) {
               try {
                  // Type 0 is AlarmManager.RTC_WAKEUP: wall-clock time that wakes the device.
                  this.alarmManager.setExact(0, triggerAt, this.wakeupPendingIntent);
                  return;
               } catch (Throwable e) {
                  this.alarmManager.set(0, triggerAt, this.wakeupPendingIntent);
                  return;
               }
            }
         } catch (Throwable e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
         }
      }

   }

   /**
    * Uses tryLock, so it returns false at once instead of waiting while drainQueue holds the lock.
    * A listener whose id is already present is refused, and the caller has to retry or accept
    * that.
    */
   public final boolean addListener(TaskListener listener) {
      ReentrantLock lock = this.queueLock;
      if (lock.tryLock()) {
         boolean added = false;

         try {
            if (!this.pendingTasks.containsKey(listener.getId())) {
               this.pendingTasks.put(listener.getId(), listener);
               added = true;
            }
         } catch (Throwable e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
         } finally {
            lock.unlock();
         }

         return added;
      } else {
         return false;
      }
   }

   /**
    * Finished or cancelled tasks are rejected. A prioritized task whose packet is a PushCommand
    * gets Integer.MAX_VALUE, so it sorts ahead of every other task with the same triggerTime.
    * Other prioritized tasks take the next sequence value, so with equal trigger times one given 5
    * runs before one given 4. Unprioritized tasks get 0.
    */
   public final boolean enqueueTask(Task task, boolean prioritized) {
      if (!task.finished && !task.cancelled) {
         TaskQueue<Task> queue = this.taskQueue;
         int priority = 0;
         // 推送命令类任务在优先时排在最前
         if (task instanceof PacketTask && ((PacketTask)task).packet instanceof PushCommand) {
            if (prioritized) {
               priority = Integer.MAX_VALUE;
            }
         } else if (prioritized) {
            priority = queue.sequence.incrementAndGet();
         }

         task.priority = priority;
         return queue.offer(task);
      } else {
         return false;
      }
   }

   /**
    * Destroyed tasks are refused. Urgent tasks not routed through the queue run on the caller's
    * thread. Everything else is queued, and it is prioritized only when both urgent and viaQueue
    * are true.
    */
   public final boolean runTask(Task task, boolean urgent, boolean viaQueue) {
      if (task.destroyed) {
         return false;
      }

      // 紧急且不经过队列时在当前线程直接执行
      if (urgent && !viaQueue) {
         task.onStart();
         try {
            task.prepare();
            task.execute();
         } catch (Exception e) {
            task.failed = true;
            task.error = e;
            task.handleError();
            task.afterError();
            // The failed task goes to the store, and the interrupt wakes the dispatcher out of
            // take so it drains the store promptly.
            this.requeueFailed(task);
            this.interruptDispatcher();
            return false;
         } finally {
            // Failed tasks are left unfinished here. dispatchTo never gives a failed task to a
            // listener, so drainQueue's finally block finishes it.
            if (!task.failed) {
               task.finish();
            }

         }

         return true;
      }

      return this.enqueueTask(task, viaQueue && urgent);
   }

   /**
    * Hands a failed item to the task store for drainQueue. Null and discarded items return false,
    * and a non-Schedulable item throws ClassCastException after it has been logged.
    */
   public final boolean requeueFailed(Object item) {
      if (item == null) {
         return false;
      } else {
         item.hashCode();

         try {
            if (item instanceof PayloadAckPacket) {
               item.hashCode();
            }
         } catch (Exception ignored) {
         }

         item.hashCode();
         StringBuilder message = new StringBuilder();
         message.append(StringDecoder._se_v1("").intern());
         message.append(item.getClass().getName());
         message.append(StringDecoder._se_v1("").intern());
         message.append(item.hashCode());
         DebugLog.log(message.toString());

         if (!(item instanceof Schedulable)) {
            throw new ClassCastException(StringDecoder._se_v1("").intern());
         }

         Schedulable event = (Schedulable)item;
         if (event.isDiscarded()) {
            return false;
         } else {
            // Clears the processed flag so the event counts as not yet delivered; drainQueue sets
            // it again when it polls the event.
            event.setProcessed(false);
            // Requests and replies mark the store pending. The pending mark is cleared only when
            // drainQueue delivers an AckPacket.
            if (item instanceof PushRequest || item instanceof PushReply) {
               this.taskStore.markPending();
               DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            }

            this.taskStore.add(event);
            return true;
         }
      }
   }

   @TargetApi(19)
   public final void scheduleCheck(long triggerAt) {
      if (!DeviceUtil.isDisabled()) {
         DebugLog.log(StringDecoder._se_v1("").intern() + (new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())).format(new Date(triggerAt)));
         if (triggerAt < 0L) {
            triggerAt = System.currentTimeMillis() + TIMEOUT_MILLIS;
         }

         try {
            try {
               this.alarmManager.setExact(0, triggerAt, this.checkPendingIntent);
               return;
            } catch (Exception e) {
               this.alarmManager.set(0, triggerAt, this.checkPendingIntent);
            }
         } catch (Throwable ignored) {
         }
      }

   }

   @Override
   public int compare(Object left, Object right) {
      Task first = (Task)left;
      Task second = (Task)right;
      return first.triggerTime < second.triggerTime ? -1 : (first.triggerTime > second.triggerTime ? 1 : (first.priority > second.priority ? -1 : (first.priority < second.priority ? 1 : (first.sortKey < second.sortKey ? -1 : (first.sortKey > second.sortKey ? 1 : first.hashCode() - second.hashCode())))));
   }

   public final void cancelCheck() {
      try {
         if (this.checkPendingIntent != null) {
            this.alarmManager.cancel(this.checkPendingIntent);
         }
      } catch (Throwable ignored) {
      }

   }

   /**
    * The dispatcher's take catches the interrupt and leaves task null, which sends the loop to
    * drainQueue. A thread already flagged as interrupted is left alone.
    */
   public final void interruptDispatcher() {
      Thread thread = this.dispatcher;
      if (thread != null && !thread.isInterrupted()) {
         this.dispatcher.interrupt();
      }

   }

   /**
    * Delivers every stored event to listeners until the store is empty. An event with listener id
    * 0 goes to each listener in the map's iteration order until one handles it; any other id goes
    * only to the listener registered under that id.
    */
   public final void drainQueue() {
      while(!this.taskStore.isEmpty()) {
         // 从任务仓库中取出一个任务
         Schedulable event = this.taskStore.poll();
         // poll can still return null after isEmpty reported items, and draining stops there.
         if (event == null) {
            return;
         }
         event.setProcessed(true);
         // 获取锁
         ReentrantLock lock = this.queueLock;
         // Held while dispatching, so addListener's tryLock fails during delivery rather than
         // changing the map mid-iteration.
         lock.lock();
         boolean handled = false;

         try {
            // 如果任务监听器存在，则遍历任务监听器列表，找到第一个接受该任务的监听器
            if (!this.pendingTasks.isEmpty()) {
               long listenerId = event.getListenerId();
               if (listenerId == 0L) {
                  for (TaskListener listener : this.pendingTasks.values()) {
                     handled = dispatchTo(event, listener);
                     if (handled) {
                        break;
                     }
                  }
               } else {
                  TaskListener listener = this.pendingTasks.get(listenerId);
                  if (listener != null) {
                     handled = dispatchTo(event, listener);
                  }
               }
            }
         } catch(Throwable e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
         } finally {
            // 没有监听器处理的任务在此结束
            if (!handled) {
               int type = event.getType();
               if (type > Integer.MIN_VALUE && type < 0) {
                  ((Task)event).finish();
               }
            }

            lock.unlock();
         }

         // An ack clears the pending mark set in requeueFailed for a request or reply.
         if (event instanceof AckPacket) {
            this.taskStore.clearPending();
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
         }
      }
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (StringDecoder._se_v1("").intern().equals(action)) {
         this.interactive = true;
         DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
         // Only a positive next wake time is re-armed; scheduleWakeup would turn a negative value
         // into now + 2 s.
         if (this.taskQueue.nextWakeTime.get() > 0L) {
            this.scheduleWakeup(this.taskQueue.nextWakeTime.get());
         }

      } else {
         action = intent.getAction();
         if (StringDecoder._se_v1("").intern().equals(action)) {
            this.interactive = false;
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
         }

         if (intent.getAction().startsWith(StringDecoder._se_v1("").intern()) || intent.getAction().startsWith(StringDecoder._se_v1("").intern())) {
            Calendar.getInstance().getTime().toLocaleString();
            StringBuilder message = new StringBuilder();
            message.append(StringDecoder._se_v1("").intern());
            message.append(this.interactive);
            DebugLog.log(message.toString());
            this.interruptDispatcher();
            return;
         }

         if (this.alarmAction.equals(intent.getAction())) {
            Calendar calendar = Calendar.getInstance();
            Log.i(TAG, StringDecoder._se_v1("").intern() + calendar.getTime().toLocaleString());
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);

            try {
               DebugLog.log(StringDecoder._se_v1("").intern());
               // Exceptions from the check are ignored, so one failing check does not stop the
               // receiver.
               ConnectionManager.getInstance().checkTimeouts(intent.getAction());
            } catch (Exception ignored) {
            }
         }
      }
   }

    /**
     * The only consumer of taskQueue. It alternates between taking a task and running it, and it
     * drains the task store whenever take yields nothing.
     */
    public final class DispatchThread extends Thread {
        public long lastRunEnd;
        public volatile boolean running = true;
        public long lastRunStart;
        public WorkerPool currentWorker;

        public DispatchThread() {
            this.setName(StringDecoder._se_v1("").intern());
        }

        private static void noop() {
        }

        @Override
        public final void run() {
            // Foreground priority so queued work is not starved by background threads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            TaskQueue<Task> queue = taskQueue;
            Task task = null;
            // true 时从任务队列取任务，false 时处理已取出的任务
            boolean polling = true;

            // running 为 true 时一直循环执行，推送 SDK 线程会一直存在
            while (running) {
                // polling false means a task was taken on the previous pass and must run now; it
                // is reset first so the next pass always goes back to take.
                if (!polling) {
                    polling = true;
                    // 尝试执行取出的任务
                    try {
                        task.onStart();
                        task.hashCode();
                        // Async tasks go to a WorkerPool created on first use, and the dispatcher
                        // does not wait for them.
                        if (task.isAsync()) {
                            if (currentWorker == null) {
                                currentWorker = new WorkerPool();
                            }
                            currentWorker.dispatch(task);
                            task = null;
                            continue;
                        }

                        // A repeating task whose triggerTime is 0 is only logged; it is neither
                        // executed nor re-offered.
                        if (task.repeating && task.triggerTime == 0L) {
                            StringBuilder message = new StringBuilder();
                            message.append(StringDecoder._se_v1("").intern());
                            message.append(task);
                            message.append(StringDecoder._se_v1("").intern());
                            DebugLog.log(message.toString());
                            continue;
                        }
                    } catch (Exception e) {
                        StringBuilder message = new StringBuilder();
                        message.append(StringDecoder._se_v1("").intern());
                        message.append(e.toString());
                        DebugLog.log(message.toString());
                        continue;
                    }

                    try {
                        task.prepare();
                        task.execute();
                    } catch (Exception e) {
                        StringBuilder message = new StringBuilder();
                        message.append(StringDecoder._se_v1("").intern());
                        message.append(e.toString());
                        DebugLog.log(message.toString());
                        task.failed = true;
                        task.error = e;
                        task.afterError();
                        task.handleError();
                        // Unlike the inline and worker paths, the failed task goes straight into
                        // the store, without requeueFailed's discard check or pending mark.
                        taskStore.add(task);
                    } finally {
                        // Draining after every inline task delivers the failure just stored, or
                        // any other waiting event, before the next take.
                        drainQueue();
                        if (!task.failed) {
                            task.finish();
                        }

                        // A task still live after running is re-offered with priority reset to 0,
                        // so an earlier prioritization does not carry over.
                        if (!task.cancelled && !task.finished) {
                            task.priority = 0;
                            queue.offer(task);
                        }

                    }

                    task = null;
                }

                try {
                    // take blocks until a task is due. An interrupt or other exception leaves task
                    // null, which leads to drainQueue below.
                    task = queue.take();
                } catch (Exception ignored) {
                }

                if (task != null) {
                    // Cancelled or destroyed tasks are dropped without running.
                    if (!task.cancelled && !task.destroyed) {
                        polling = false;
                        continue;
                    }
                    task = null;
                    continue;
                }

                drainQueue();
            }

            // Reached only after running is cleared; queued tasks are discarded without being run.
            queue.items.clear();
        }
    }

    /**
     * A thread pool with 0 core threads, an unbounded maximum and a 60 s keep-alive, fed through a
     * SynchronousQueue hand-off. Tasks with a non-zero groupId run one after another on the worker
     * that owns that group.
     */
    public final class WorkerPool {
        /**
         * offer succeeds only when a worker is already blocked in take or poll; otherwise dispatch
         * spawns a thread.
         */
        public final BlockingQueue<Task> queue = new SynchronousQueue<>();
        public final HashMap<Integer, Worker> workersByGroup = new HashMap<>();
        public volatile long keepAliveNanos;
        public volatile int corePoolSize;
        public volatile int maxPoolSize;
        public volatile int activeCount;
        public ThreadFactory threadFactory;
        public final ReentrantLock queueLock;

        public WorkerPool() {
            this.queueLock = new ReentrantLock();
            this.keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
            this.corePoolSize = 0;
            this.threadFactory = new ThreadNameFactory();
            this.maxPoolSize = Integer.MAX_VALUE;
        }

        /**
         * A grouped task whose group already has a worker joins that worker's queue, so tasks in a
         * group run in arrival order. Otherwise, with corePoolSize 0, the first test is always
         * true. Example: the first task finds no waiting worker, offer fails, and offerOrSpawn
         * starts a thread with that task.
         */
        private void dispatch(Task task) {
            // 同组任务交给该组已有的工作线程
            if (task.groupId != 0) {
                ReentrantLock lock = this.queueLock;
                lock.lock();

                try {
                    Worker worker = this.workersByGroup.get(task.groupId);
                    if (worker != null) {
                        worker.queue.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }

            if (this.activeCount >= this.corePoolSize || !this.tryStartWorker(task)) {
                if (this.queue.offer(task)) {
                    // A hand-off that succeeded with no active workers still gets a thread started
                    // to serve it.
                    if (this.activeCount == 0) {
                        this.startWorker();
                    }
                } else {
                    this.offerOrSpawn(task);
                }
            }
        }

        /**
         * The limit is at least 1, so even with 0 core threads one worker can start when the
         * hand-off queue holds a task. The thread is started after the lock is released.
         */
        public final void startWorker() {
            ReentrantLock lock = this.queueLock;
            lock.lock();

            Thread thread;
            try {
                int active = this.activeCount;
                int core = this.corePoolSize;
                int limit = Math.max(core, 1);
                if (active >= limit || this.queue.isEmpty()) {
                    return;
                }

                thread = this.createWorker((Task)null);
            } finally {
                lock.unlock();
            }

            if (thread != null) {
                thread.start();
            }
        }

        /**
         * Starts a worker holding the task only while below corePoolSize; false tells the caller
         * to fall back to the hand-off queue.
         */
        public final boolean tryStartWorker(Task task) {
            ReentrantLock lock = this.queueLock;
            lock.lock();

            Thread thread;
            try {
                if (this.activeCount >= this.corePoolSize) {
                    return false;
                }

                thread = this.createWorker(task);
            } finally {
                lock.unlock();
            }

            if (thread != null) {
                thread.start();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Same fallback chain as dispatch, without the group routing.
         */
        private void offerTask(Task task) {
            if (this.activeCount < this.corePoolSize) {
                if (this.tryStartWorker(task)) {
                    return;
                }
            }

            if (!this.queue.offer(task)) {
                this.offerOrSpawn(task);
            } else {
                if (this.activeCount == 0) {
                    this.startWorker();
                }

            }
        }

        /**
         * Called each time a worker's run loop ends, and it always decrements activeCount. The
         * last worker leaving a non-empty hand-off queue starts a replacement. It returns true,
         * keeping the worker alive, when the worker's own group queue still has tasks; otherwise
         * it removes the group mapping and returns false.
         */
        public final boolean onWorkerExit(Worker worker) {
            ReentrantLock lock = this.queueLock;
            lock.lock();

            try {
                if (--this.activeCount == 0 && !this.queue.isEmpty()) {
                    Thread thread = this.createWorker((Task)null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.queue.isEmpty()) {
                    // 该工作线程的组队列仍有任务，继续运行
                    return true;
                }

                this.workersByGroup.remove(Integer.valueOf(worker.groupId));
            } finally {
                lock.unlock();
            }

            return false;
        }

        /**
         * Returns false at maxPoolSize or when the factory returns no thread; otherwise the worker
         * starts with the task as its first job.
         */
        public final boolean offerOrSpawn(Task task) {
            ReentrantLock lock = this.queueLock;
            lock.lock();

            Thread thread;
            try {
                if (this.activeCount >= this.maxPoolSize) {
                    return false;
                }

                thread = this.createWorker(task);
            } finally {
                lock.unlock();
            }

            if (thread == null) {
                return false;
            }

            thread.start();
            return true;
        }

        /**
         * With more workers than core threads, a worker waits at most keepAliveNanos and gets null
         * so it can exit; otherwise it blocks. With 0 core threads, an idle worker exits after 60
         * s. Interrupts are ignored and the wait is retried.
         */
        public final Task takeTask() {
            while (true) {
                try {
                    do {
                        Task task = this.activeCount > this.corePoolSize
                                ? this.queue.poll(this.keepAliveNanos, TimeUnit.NANOSECONDS)
                                : this.queue.take();
                        if (task != null) {
                            return task;
                        }
                    } while (!this.queue.isEmpty());

                    return null;
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Callers hold queueLock. The group mapping is recorded before the thread exists so later
         * tasks of that group find this worker, and activeCount rises only when the factory
         * returns a thread. The caller starts the thread.
         */
        private Thread createWorker(Task task) {
            Worker worker = new Worker(task);
            if (task != null) {
                int group = task.groupId;
                if (group != 0) {
                    this.workersByGroup.put(group, worker);
                }
            }

            Thread thread = this.threadFactory.newThread(worker);
            if (thread != null) {
                ++this.activeCount;
            }

            return thread;
        }

        /**
         * Runs its initial task first, then its group queue, then tasks from the shared hand-off
         * queue.
         */
        public final class Worker implements Runnable {
            public volatile boolean running;
            public final BlockingQueue<Task> queue;
            public volatile int groupId;
            public Task pendingTask;
            public Task currentTask;

            public Worker(Task task) {
                this.pendingTask = task;
                this.queue = new LinkedBlockingQueue<>();
            }

            private void reset() {
                this.queue.clear();
                this.currentTask = null;
            }

            /**
             * Returns null at once for a worker without a group. Emptiness is checked again under
             * queueLock before the worker leaves its group, because dispatch looks up and offers
             * to group workers under that same lock; a task arriving meanwhile is therefore still
             * polled.
             */
            private Task pollTask() {
                while (this.groupId != 0) {
                    Task task;
                    try {
                        task = queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null) {
                            return task;
                        }
                        if (this.queue.isEmpty()) {
                            ReentrantLock lock = queueLock;
                            lock.lock();
                            try {
                                if (this.queue.isEmpty()) {
                                    WorkerPool.this.workersByGroup.remove(Integer.valueOf(this.groupId));
                                    this.groupId = 0;
                                    break;
                                }
                            } finally {
                                lock.unlock();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return null;
            }

            /**
             * The worker takes the group of its first grouped task. A failure goes to
             * requeueFailed and wakes the dispatcher. An uncancelled repeating task with a
             * non-zero triggerTime is run again at once on this worker.
             */
            private void runTask(Task task) {
                if (this.groupId == 0) {
                    this.groupId = task.groupId;
                }

                boolean again = true;
                while (again) {
                    try {
                        task.prepare();
                        task.execute();
                    } catch (Exception e) {
                        StringBuilder message = new StringBuilder();
                        message.append(StringDecoder._se_v1("").intern());
                        message.append(e.toString());
                        DebugLog.log(message.toString());
                        task.failed = true;
                        task.error = e;
                        task.afterError();
                        task.handleError();
                        requeueFailed(task);
                        interruptDispatcher();
                    } finally {
                        if (!task.failed) {
                            task.finish();
                        }

                        // 未取消的周期任务再次执行
                        if (!task.cancelled && task.repeating && task.triggerTime != 0L) {
                            continue;
                        }
                    }

                    again = false;
                }
            }

            /**
             * The outer loop restarts while onWorkerExit reports pending group work. The inner
             * loop ends when no task is available from any source, and reset clears the group
             * queue only on the final exit.
             */
            @Override
            public final void run() {
                boolean again = true;
                while (again) {
                    try {
                        Task task = this.pendingTask;
                        this.pendingTask = null;
                        while (true) {
                            if (task == null) {
                                task = this.pollTask();
                                if (task == null) {
                                    task = WorkerPool.this.takeTask();
                                    if (task == null) {
                                        break;
                                    }
                                }
                            }

                            // currentTask is null while a task runs and refers to the last
                            // completed task between runs.
                            this.currentTask = null;
                            this.runTask(task);
                            this.currentTask = task;
                            task = null;
                        }
                    } catch (Exception e) {
                        StringBuilder message = new StringBuilder();
                        message.append(StringDecoder._se_v1("").intern());
                        message.append(e.toString());
                        DebugLog.log(message.toString());
                    } finally {
                        again = WorkerPool.this.onWorkerExit(this);
                        if (!again) {
                            this.reset();
                        }
                    }
                }
            }
        }

        /**
         * Names threads with a counter starting at 1, kept separately for each pool.
         */
        public final class ThreadNameFactory implements ThreadFactory {
            public final AtomicInteger threadCount = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                StringBuilder name = new StringBuilder();
                name.append(StringDecoder._se_v1("").intern());
                name.append(this.threadCount.incrementAndGet());
                return new Thread(runnable, name.toString());
            }
        }
    }

    public static final String EMPTY_TEXT_1 = "";
    public static final String EMPTY_TEXT_2 = "";
    public static final String EMPTY_TEXT_3 = "";
    public static final String EMPTY_TEXT_4 = "";
    public static final byte STATE_PENDING = 7;
    public static final byte STATE_NONE = -1;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_READY = 1;
    public static final byte STATE_RUNNING = 2;
    public static final byte STATE_FAILED = -128;
    public static final String TAG = AlarmScheduler.class.getName();
    /**
     * Two seconds, used as the fallback delay when an alarm is requested with a negative time.
     */
    public static final long TIMEOUT_MILLIS;

    /**
     * Each new instance replaces whatever scheduler Task.scheduler held before.
     */
    public AlarmScheduler() {
        Task.scheduler = this;
    }

    static {
        TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(2L);
    }
}

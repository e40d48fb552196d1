/*
 * Keeps the single socket connection and its three workers (connector, reader and writer), plus a
 * list of delayed tasks ordered by due time. Worker callbacks arrive through the listener classes,
 * which post messages to the shared Handler or call wakeUp. Repeated reset requests collapse into
 * one message until clearScheduled clears the scheduled flag. Delayed tasks enter taskList through
 * scheduleTask or WriterListener.onTask, which arm a ConnectionScheduler wakeup only when the list
 * held nothing before; checkTimeouts later expires, sends and re-arms. Immediate tasks go through
 * enqueue into pendingTasks, and clearTasks runs and empties both collections.
 */
package com.igexin.b.a.b.a.socket;

import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.core.net.ConnectionConfig;
import com.igexin.base.core.net.ConnectionScheduler;
import com.igexin.push.scheduler.AlarmScheduler;
import com.igexin.push.scheduler.Task;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.state.PushStateManager;
import com.igexin.push.util.DeviceUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {

    /**
     * Monitor guarding taskList and delayMillis. WriterListener takes it too, so every change to
     * the delayed list must hold it.
     */
    public static final Object lockObject = new Object();

    /**
     * Set by the first scheduleWakeup and cleared only by clearScheduled, so errors reported in
     * between send a single reset message.
     */
    private final AtomicBoolean scheduled = new AtomicBoolean(false);

    /**
     * Set by stopIfIdle once all workers have finished and reset by requestStop, so stopIfIdle
     * clears the schedule only once until requestStop resets it.
     */
    public boolean closing;

    /**
     * Milliseconds until the earliest delayed task is due. It is written by scheduleTask,
     * WriterListener.onTask and checkTimeouts, and read by checkTimeouts when re-arming the alarm.
     */
    public long delayMillis;

    private ConnectionConfig config;

    public Connector connector;
    public Socket socket;
    public SocketReader reader;
    public PacketWriter writer;
    private final Handler handler;

    /**
     * Lock and condition pair used by enqueue; signalAll wakes every thread waiting on condition.
     */
    public Lock lock = new ReentrantLock();
    public Condition condition = lock.newCondition();

    /**
     * Delayed tasks, kept sorted by taskComparator so index 0 is the next due. Only touch it while
     * holding lockObject.
     */
    public final List<Task> taskList = new ArrayList<>();

    /**
     * Tasks queued by enqueue without delay; clearTasks runs and drops them.
     */
    public ConcurrentLinkedQueue<Task> pendingTasks = new ConcurrentLinkedQueue<>();

    // Orders tasks by delay plus scheduling time; null tasks go last
    public final Comparator<Task> taskComparator = new Comparator<Task>() {
        @Override
        public final int compare(Task first, Task second) {
            if (first == null) {
                return 1;
            }
            if (second == null) {
                return -1;
            }
            return Long.compare(first.delay + first.scheduledAt, second.delay + second.scheduledAt);
        }
    };

    private static final String EMPTY_TEXT = "";

    /**
     * The registry's messageHandler is read once here, so a Handler set on the registry later is
     * never seen by this instance.
     */
    private ConnectionManager() {
        handler = CoreRegistry.RegistryHolder.getInstance().messageHandler;
    }

    /**
     * Public constructor with an unused byte argument; SingletonHolder calls it with 0.
     */
    public ConnectionManager(byte b) {
        this();
    }

    /**
     * These static accessors let the listener classes reach the private handler and
     * scheduleWakeup.
     */
    public static Handler getHandler(ConnectionManager manager) {
        return manager.handler;
    }

    public static ConnectionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static void wakeUp(ConnectionManager manager) {
        manager.scheduleWakeup();
    }

    /**
     * Runs a task at once unless it has both a positive delay and a checker. Otherwise it stamps
     * scheduledAt, inserts the task in order and, when it is the only waiting task, arms a wakeup
     * at now plus delay plus AlarmScheduler.TIMEOUT_MILLIS.
     */
    private void scheduleTask(Task task) {
        if (task.delay > 0 && task.checker != null) {
            long now = task.scheduledAt = System.currentTimeMillis();
            synchronized (lockObject) {
                taskList.add(task);
                Collections.sort(taskList, taskComparator);
                // delay is in seconds: a head delay of 30 gives delayMillis 30000. The alarm is
                // armed only when the list size is 1; with tasks already present, the earlier
                // alarm stays and checkTimeouts re-arms later.
                if ((delayMillis = TimeUnit.SECONDS.toMillis(taskList.get(0).delay)) > 0L && taskList.size() == 1) {
                    long timeout = AlarmScheduler.TIMEOUT_MILLIS;
                    DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(task.toString())
                            .append(StringDecoder._se_v1("").intern())
                            .append(task.owner.getClass().getName()).append("").append(delayMillis + timeout).toString());
                    ConnectionScheduler.getInstance().scheduleWakeup(now + delayMillis + timeout);
                }
                taskList.size();
                return;
            }
        }
        task.execute();
    }

    /**
     * Wraps the socket's output stream, attaches a WriterListener so writer events reach this
     * manager, and registers the writer with ConnectionScheduler. initReader does the same for
     * input with a ReaderListener.
     */
    private void initWriter(Socket socket) throws IOException {
        writer = new PacketWriter(new OutputStreamWrapper(socket.getOutputStream()), config);
        writer.listener = new WriterListener(this);
        ConnectionScheduler.getInstance().addWorker(writer, true);
    }

    private void initReader(Socket socket) throws IOException {
        reader = new SocketReader(new PacketReader(socket.getInputStream()), config);
        reader.listener = new ReaderListener(this);
        ConnectionScheduler.getInstance().addWorker(reader, true);
    }

    /**
     * Starts the ACTION_RESET state action directly, without going through the scheduled flag.
     */
    private static void resetSchedule() {
        CoreRegistry.RegistryHolder.getInstance();
        PushStateManager.startActionForType(MessageCodes.ACTION_RESET);
    }

    private void scheduleWakeup() {
        // getAndSet lets only the first caller send the reset message. Message codes are sent as
        // the MessageCodes value minus one, as in every other send here.
        if (!scheduled.getAndSet(true))
        {
            handler.sendEmptyMessage(MessageCodes.ACTION_RESET-1);
        }
    }

    /**
     * Runs all waiting tasks, then either shuts down live workers or, if none are running, clears
     * the scheduled flag and enters the idle state.
     */
    private void cleanupAndRetry() {
        clearTasks();
        // The condition holds when at least one worker reference is set and they are not all
        // finished. isAllFinished also releases the references when it returns true.
        if (!(connector == null && writer == null && reader == null) && !isAllFinished()) {
            closeAll();
            return;
        }
        clearScheduled();
    }

    private void connect() {
        // A connection attempt is skipped when an open socket or a connector already exists, so no
        // second Connector is created until releaseResources clears the fields.
        boolean aliving = socket != null && !socket.isClosed();
        if (aliving || connector != null) {
            DebugLog.log(StringDecoder._se_v1("").intern() + aliving + StringDecoder._se_v1("").intern() + connector);
            return;
        }
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        connector = new Connector(new ConnectorListener(this));
        ConnectionScheduler.getInstance().addWorker(connector, true);
    }

    /**
     * Drops the stream references held by the workers and all worker and socket fields, which lets
     * connect start a new Connector afterwards.
     */
    private void releaseResources() {
        if (writer != null) {
            writer.writer = null;
            writer = null;
        }
        if (reader != null) {
            reader.input = null;
            reader = null;
        }
        connector = null;
        this.socket = null;
    }

    /**
     * Goes idle only once, when every worker has finished; closing blocks a repeat until
     * requestStop clears it.
     */
    private void stopIfIdle() {
        if (isAllFinished() && !closing) {
            clearScheduled();
            closing = true;
        }
    }

    private boolean isSocketOpen() {
        return this.socket != null && !this.socket.isClosed();
    }

    /**
     * Adds a task to pendingTasks and wakes all waiters on condition. Exceptions are swallowed,
     * and the unlock in finally is guarded because lock() may not have succeeded.
     */
    public final void enqueue(Task task) {
        try {
            lock.lock();
            pendingTasks.offer(task);
            condition.signalAll();
        } catch (Exception e) {
            return;
        } finally {
            try {
                lock.unlock();
            } catch (Exception e) {
                // lock was not held
            }
        }
    }

    /**
     * Stores the config for workers created later and pushes it into the live reader and writer,
     * so both switch to it at once.
     */
    public final void setConfig(ConnectionConfig conf) {
        this.config = conf;
        if (reader != null) {
            reader.config = conf;
        }
        if (writer != null) {
            writer.encoder = conf;
        }
    }

    // Drops the first expired task, or sends the head task and re-arms the alarm
    public final void checkTimeouts(String source) {
        // When the device is disabled, nothing is checked, removed or re-armed.
        if (DeviceUtil.isDisabled()) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (lockObject) {
            DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(source).append(StringDecoder._se_v1("").intern())
                    .toString());
            Iterator<Task> iterator = taskList.iterator();
            boolean timedOut = false;
            while (iterator.hasNext()) {
                Task task = iterator.next();
                // For tasks not yet expired, delayMillis shrinks to the smallest remaining time
                // seen, and a negative delayMillis is always replaced. Example: with delayMillis
                // 5000 and tasks that have 8000 and 3000 ms left, delayMillis ends at 3000.
                if (!task.checker.isExpired(now, task)) {
                    long remaining = task.checker.remainingMillis(now, task);
                    if (delayMillis >= 0L && delayMillis <= remaining) {
                        continue;
                    }
                    delayMillis = remaining;
                    continue;
                }
                // The first expired task is run, notified through its checker and removed, and the
                // scan stops there, so at most one task expires per call.
                task.execute();
                task.checker.onExpired();
                timedOut = true;
                iterator.remove();
                break;
            }
            // Any pending alarm is cancelled before deciding whether to arm a new one.
            ConnectionScheduler.getInstance().cancelWakeup();
            // On expiry, the manager requests a reset and returns without re-arming the alarm.
            if (timedOut) {
                DebugLog.log(StringDecoder._se_v1("").intern());
                onTaskTimeout();
                return;
            }
            // With nothing expired, the head task is run, handed to ConnectionScheduler and
            // removed from the list.
            if (taskList.size() > 0) {
                Task head = taskList.get(0);
                head.execute();
                ConnectionScheduler.getInstance().addTask(head);
                taskList.remove(head);
                DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(head.toString()).append(StringDecoder._se_v1("").intern())
                        .append(head.owner.getClass().getSimpleName()).toString());
            }
            int size = taskList.size();
            DebugLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(size)));
            // The alarm is re-armed only while tasks remain and delayMillis is positive, at now +
            // delayMillis + AlarmScheduler.TIMEOUT_MILLIS.
            if (size > 0 && delayMillis > 0L) {
                DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(delayMillis).toString());
                ConnectionScheduler.getInstance().scheduleWakeup(now + delayMillis + AlarmScheduler.TIMEOUT_MILLIS);
            }
        }
    }

    public final void onSocketConnected(Socket socket) {
        try {
            // A cancelled connector's socket is ignored and not stored. A failure while wiring
            // streams, including a null connector, ends in scheduleWakeup rather than propagating.
            if (connector.isCancelled()) {
                return;
            }
            this.socket = socket;
            initReader(socket);
            initWriter(socket);
        } catch (Exception e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
            scheduleWakeup();
        }
    }

    public final void clearScheduled() {
        // Clearing the flag lets the next scheduleWakeup send a reset message again.
        scheduled.set(false);
        CoreRegistry.RegistryHolder.getInstance();
        PushStateManager.startActionForType(MessageCodes.ACTION_IDLE);
    }

    /**
     * Start and stop are posted as handler messages; requestStop also clears closing so stopIfIdle
     * can act again.
     */
    public final synchronized void requestStart() {
        handler.sendEmptyMessage(MessageCodes.ACTION_START - 1);
    }

    public final synchronized void requestStop() {
        handler.sendEmptyMessage(MessageCodes.ACTION_STOP - 1);
        closing = false;
    }

    /**
     * Timeout and reconnect requests both go through scheduleWakeup, so they share the single
     * pending reset with worker errors.
     */
    public final synchronized void onTaskTimeout() {
        DebugLog.log(StringDecoder._se_v1("").intern());
        scheduleWakeup();
    }

    public final synchronized void requestReconnect() {
        DebugLog.log(StringDecoder._se_v1("").intern());
        scheduleWakeup();
    }

    /**
     * Stops each worker and closes the socket without clearing any field; the fields are cleared
     * by isAllFinished once every worker reports finished. Each field is read into a local once,
     * so the null check and the call use the same object.
     */
    public final void closeAll() {
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        Connector connector = this.connector;
        if (connector != null) {
            connector.stopReading();
        }
        PacketWriter writer = this.writer;
        if (writer != null) {
            writer.stopReading();
        }
        SocketReader reader = this.reader;
        if (reader != null) {
            reader.stopReading();
        }
        Socket socket = this.socket;
        if (socket != null) {
            try {
                if (!socket.isClosed()) {
                    this.socket.close();
                }
            } catch (Exception e) {
                // closing failed, socket is dropped anyway
            }
        }
    }

    /**
     * Returns true when each worker is absent or finished, and in that case also calls
     * releaseResources, so calling it changes state.
     */
    public final boolean isAllFinished() {
        AbstractWorker connector = this.connector;
        if (connector == null || connector.finished) {
            AbstractWorker reader = this.reader;
            if (reader == null || reader.finished) {
                AbstractWorker writer = this.writer;
                if (writer == null || writer.finished) {
                    releaseResources();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs each task before clearing its collection. When the device is disabled, taskList and the
     * alarm are left untouched, but pendingTasks is still drained.
     */
    public final void clearTasks() {
        if (!DeviceUtil.isDisabled()) {
            ConnectionScheduler.getInstance().cancelWakeup();
            DebugLog.log(StringDecoder._se_v1("").intern());
            synchronized (lockObject) {
                if (!taskList.isEmpty()) {
                    for (Task task : taskList) {
                        task.execute();
                    }
                    taskList.clear();
                }
            }
        }
        if (!pendingTasks.isEmpty()) {
            for (Task task : pendingTasks) {
                task.execute();
            }
            pendingTasks.clear();
        }
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialised, which the JVM
     * makes thread-safe.
     */
    public static final class SingletonHolder {
        private static final ConnectionManager INSTANCE;

        private SingletonHolder() {
        }

        public static ConnectionManager getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new ConnectionManager((byte) 0);
        }
    }
}

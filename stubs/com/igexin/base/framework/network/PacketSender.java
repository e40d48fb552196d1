// Stand-in for the Getui (igexin) SDK's PacketSender (the SDK is not served): queues packets as write tasks of the push socket
// and hands the socket layer's results to the task engine.
package com.igexin.base.framework.network;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.net.SendCallback;
import com.igexin.push.scheduler.Task;
import com.igexin.push.scheduler.TaskQueue;

public final class PacketSender {
    private static final PacketSender INSTANCE = new PacketSender();
    public final TaskQueue<Task> taskQueue = TaskExecutor.getInstance().engine.taskQueue;

    public static PacketSender getInstance() {
        return INSTANCE;
    }

    /** Hands a result of the socket layer to the task engine, which passes it to the core's listeners. */
    public Task send(Task request) {
        TaskExecutor.getInstance().engine.requeueFailed(request);
        return request;
    }

    public Task send(String address, int port, Object packet) {
        return send(address, port, packet, 0, null);
    }

    public Task send(String address, int port, Object packet, int timeoutSec, SendCallback callback) {
        WriteTask task = new WriteTask(address, port);
        task.body = packet;
        task.delay = timeoutSec;
        task.checker = callback;
        task.owner = packet;
        ConnectionManager.getInstance().enqueue(task);
        return task;
    }

    /** Wakes the engine to pass on what it holds, and the socket writer to write what is queued. */
    public void flush() {
        TaskExecutor.getInstance().engine.interruptDispatcher();
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.lock.lock();
        try {
            manager.condition.signalAll();
        } finally {
            manager.lock.unlock();
        }
    }

    public static final class WriteTask extends Task {
        public final String address;
        public final int port;

        WriteTask(String address, int port) {
            this.address = address;
            this.port = port;
        }

        @Override
        public void execute() {
            cancelled = true;
        }

        @Override
        public int getType() {
            return -2044;
        }
    }
}

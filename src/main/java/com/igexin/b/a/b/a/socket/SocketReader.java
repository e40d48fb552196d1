/*
 * Reads packets from a PacketReader in a loop and hands each decoded task to ConnectionScheduler,
 * then reports the outcome to its ReadListener when it finishes. A read failure ends the loop and
 * is recorded as FAILED with an error message, unless stopReading already marked the worker
 * STOPPED.
 */
package com.igexin.b.a.b.a.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.core.net.ConnectionConfig;
import com.igexin.base.core.net.ConnectionScheduler;
import com.igexin.base.core.net.transport.socket.listener.ReadListener;
import com.igexin.base.framework.task.api.Schedulable;

public final class SocketReader extends AbstractWorker {
    public ConnectionConfig config;
    private byte[] buffer;
    public ReadListener listener;
    public PacketReader input;

    public static final int TYPE_ID = -2035;

    private static final String EMPTY = "";

    public SocketReader(PacketReader input, ConnectionConfig config) {
        super(TYPE_ID, config);
        this.config = config;
        this.input = input;
    }

    private void setListener(ReadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFinish() {
        super.onFinish();

        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);

        // FAILED with an empty message reports nothing, and any other state is reported as
        // onReady. The listener is then dropped so a later onFinish cannot call it again.
        if(listener != null) {
            if (state == WorkerState.FAILED) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onReady();
            }
        }

        if (buffer != null) {
            buffer = null;
        }

        listener = null;
    }

    @Override
    public final void readLoop() {
        super.readLoop();

        Thread currentThread = Thread.currentThread();

        DebugLog.log(StringDecoder._se_v1("").intern() + currentThread + StringDecoder._se_v1("").intern());

        while (running && !currentThread.isInterrupted() && !finished) {
            try {
                Schedulable task;
                // readPacket is given the current config on each pass, so setConfig takes effect
                // on the next packet; a null result is only logged.
                task = config.readPacket(null, this.input);

                if (task != null) {
                    ConnectionScheduler connectionScheduler;
                    connectionScheduler = ConnectionScheduler.getInstance();
                    connectionScheduler.addTask(task);

                    ConnectionScheduler.getInstance().notifyWorkers();
                } else {
                    DebugLog.log(StringDecoder._se_v1("").intern());
                }

                // Each completed read, even one that yields no task, leaves the state READY.
                state = WorkerState.READY;
            } catch (Throwable ex) {
                running = false;

                // After stopReading, a thrown exception is not treated as failure; running is
                // already false, so continue just exits the loop.
                if (state == WorkerState.STOPPED)
                    continue;

                state = WorkerState.FAILED;

                errorMessage = ex.getMessage() != null && ex.getMessage().equals(StringDecoder._se_v1("").intern())
                        ? StringDecoder._se_v1("").intern()
                        : ex.toString();
            }
        }

        finished = true;
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return TYPE_ID;
    }

    @Override
    public final void stopReading() {
        // Clears running so the loop exits after the current read, and marks STOPPED so that exit
        // counts as normal.
        running = false;
        state = WorkerState.STOPPED;
    }
}

/*
 * Runs a writer loop that drains a task queue shared through the ConnectionManager singleton,
 * encodes each task body with the codec and writes it to the wrapped output stream. The loop waits
 * on the manager's condition while the queue is empty. stop() clears running and signals that
 * condition so a waiting thread can leave. onFinish then reports the outcome to the listener.
 */
package com.igexin.b.a.b.a.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.common.core.net.ProtocolCodec;
import com.igexin.base.core.net.transport.socket.listener.TaskCallback;
import com.igexin.push.scheduler.Task;

public final class PacketWriter extends AbstractWorker {
    public static final int TYPE = -2036;

    private static final String EMPTY = "";

    public ProtocolCodec encoder;

    public TaskCallback listener;
    public OutputStreamWrapper writer;

    public PacketWriter(OutputStreamWrapper writer, ProtocolCodec encoder) {
        super(TYPE, encoder);
        this.encoder = encoder;
        this.writer = writer;
    }

    private void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * An ERROR state with an empty message reaches neither callback. The listener is cleared
     * afterwards either way, so it gets at most one report per finish.
     */
    @Override
    public final void onFinish() {
        super.onFinish();
        Object[] args = new Object[0];
        DebugLog.log(StringDecoder._se_v1("").intern(), args);
        if (this.listener != null)
            if (this.state == WorkerState.ERROR) {
                if (!TextUtils.isEmpty(this.errorMessage))
                    this.listener.onError(new Exception(this.errorMessage));
            } else {
                this.listener.onReady();
            }
        this.listener = null;
    }

    @Override
    public final void processQueue() {
        super.processQueue();
        Thread thread = Thread.currentThread();
        String str = StringDecoder._se_v1("").intern();
        StringBuilder stringBuilder = new StringBuilder(str);
        stringBuilder.append(thread);
        stringBuilder.append(StringDecoder._se_v1("").intern());
        DebugLog.log(stringBuilder.toString());
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // The loop ends when running is cleared, the thread is interrupted or finished is set. Any
        // throwable inside, including an interrupted await, clears running, so the loop exits once
        // the finally has unlocked.
        while (true) {
            if (!this.running || thread.isInterrupted() || this.finished)
                break;
            try {
                connectionManager.lock.lock();
                // Wait until a packet is queued or the writer is stopped.
                if (connectionManager.pendingTasks.isEmpty() && this.running)
                    connectionManager.condition.await();
                // After a wakeup from stop() or with nothing queued, poll returns null and the
                // loop just rechecks its exit conditions.
                Task packet = connectionManager.pendingTasks.poll();
                if (packet != null && this.running && this.writer != null && this.running) {
                    this.state = WorkerState.RUNNING;
                    // The listener sees each task before its body is written, even when the body
                    // is null.
                    if (this.listener != null && this.running)
                        this.listener.onTask(packet);
                    if (packet.body != null) {
                        OutputStreamWrapper outputStreamWrapper = this.writer;
                        // The codec's result is cast to byte[], so an encoder returning anything
                        // else throws here and ends the loop in ERROR.
                        byte[] bytes = (byte[]) this.encoder.encode(null, packet.body);
                        outputStreamWrapper.outputStream.write(bytes, 0, bytes.length);
                        outputStreamWrapper.outputStream.flush();
                    }
                    if (packet.body != null) {
                        StringBuilder stringBuilder1 = new StringBuilder();
                        stringBuilder1.append(str);
                        stringBuilder1.append(packet.body.getClass().getName());
                        stringBuilder1.append(StringDecoder._se_v1("").intern());
                        DebugLog.log(stringBuilder1.toString());
                    }
                }
            } catch (Throwable throwable) {
                running = false;
                // A STOPPED state set by stop() is kept, so a stop is not reported as an error.
                if (state != WorkerState.STOPPED) {
                    state = WorkerState.ERROR;
                    errorMessage = throwable.toString();
                }
            } finally {
                // Unlock can run when lock() itself failed, so its exception is ignored.
                try {
                    connectionManager.lock.unlock();
                } catch (Exception ignored) {
                }
            }
        }
        this.finished = true;
        Object[] args = new Object[0];
        DebugLog.log(StringDecoder._se_v1("").intern(), args);
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void stop() {
        this.running = false;
        this.state = WorkerState.STOPPED;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        try {
            // Once the loop has set finished, the lock is not taken; the finally still calls
            // unlock and ignores its failure.
            if (!this.finished) {
                // Wake the writer thread if it is waiting for packets.
                connectionManager.lock.lock();
                connectionManager.condition.signalAll();
            }
        } catch (Exception exception) {
            return;
        } finally {
            try {
                connectionManager.lock.unlock();
            } catch (Exception ignored) {
            }
        }
    }
}

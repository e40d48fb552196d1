// Stand-in for the Getui (igexin) SDK's socket worker base (the SDK is not served): a long running Task with a state.
package com.igexin.b.a.b.a.socket;

import com.igexin.push.scheduler.Task;

public abstract class AbstractWorker extends Task {
    public volatile WorkerState state = WorkerState.READY;
    public volatile boolean running = true;
    public String errorMessage;
    public final Object codec;
    private final int workerType;

    public AbstractWorker(int type, Object codec) {
        this.workerType = type;
        this.codec = codec;
    }

    @Override
    public void execute() {
        processQueue();
    }

    public void processQueue() {
        readLoop();
    }

    public void readLoop() {
    }

    @Override
    public void onFinish() {
        dispatchResult();
    }

    public void dispatchResult() {
    }

    public void stopReading() {
        stop();
    }

    public void stop() {
        cancel();
    }

    public void cancel() {
        running = false;
        state = WorkerState.STOPPED;
    }

    public boolean isCancelled() {
        return state == WorkerState.CANCELED;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public int getType() {
        return workerType;
    }

    public enum WorkerState {
        READY, RUNNING, CONNECTED, CANCELED, STOPPED, FAILED, ERROR
    }
}

// Stand-in for the Getui (igexin) SDK's PollingTask (the SDK is not served): polls the connection once per poll interval.
package com.igexin.push.timer;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.core.PushConfig;

public final class PollingTask extends DelayedTask {
    private boolean registered;

    private PollingTask() {
        super(PushConfig.pollInterval > 0 ? PushConfig.pollInterval : 60000L, (byte) 0);
        periodic = true;
    }

    public synchronized void register() {
        if (!registered) {
            registered = true;
            TaskExecutor.getInstance().execute(this, false, true);
        }
    }

    @Override
    public void execute() {
        ConnectionManager.getInstance().requestStart();
    }

    @Override
    public int getType() {
        return -2047;
    }

    public static final class Holder {
        private static final PollingTask INSTANCE = new PollingTask();

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }
}

// Stand-in for the Getui (igexin) SDK's Heartbeat (the SDK is not served): starts the heartbeat task once connected.
package com.igexin.push.net;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.connection.HeartbeatTask;

public final class Heartbeat {
    public void start() {
        TaskExecutor.getInstance().execute(HeartbeatTask.getInstance(), false, true);
    }

    public static final class Holder {
        private static final Heartbeat INSTANCE = new Heartbeat();

        public static Heartbeat getInstance() {
            return INSTANCE;
        }
    }
}

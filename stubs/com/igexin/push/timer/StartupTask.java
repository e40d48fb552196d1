// Stand-in for the Getui (igexin) SDK's StartupTask (the SDK is not served): a periodic task that asks the socket to (re)start.
package com.igexin.push.timer;

import com.igexin.b.a.b.a.socket.ConnectionManager;

public final class StartupTask extends DelayedTask {
    private static final StartupTask INSTANCE = new StartupTask();
    private static final long PERIOD_MILLIS = 60000L;

    private StartupTask() {
        super(PERIOD_MILLIS, (byte) 0);
    }

    public static StartupTask getInstance() {
        return INSTANCE;
    }

    /** Runs the task again one period from now. */
    public void schedule() {
        rearm(PERIOD_MILLIS);
    }

    @Override
    public void execute() {
        ConnectionManager.getInstance().requestStart();
    }

    @Override
    public int getType() {
        return -2045;
    }
}

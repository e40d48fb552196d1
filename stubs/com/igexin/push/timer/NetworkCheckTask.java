// Stand-in for the Getui (igexin) SDK's NetworkCheckTask (the SDK is not served): checks the network after a delay and reconnects.
package com.igexin.push.timer;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PushEnvironmentUtils;

public final class NetworkCheckTask extends DelayedTask {
    private static final NetworkCheckTask INSTANCE = new NetworkCheckTask();
    public long elapsedRealtime;

    private NetworkCheckTask() {
        super(0L, (byte) 0);
    }

    public static NetworkCheckTask getInstance() {
        return INSTANCE;
    }

    public void scheduleAfter(long delayMillis) {
        rearm(delayMillis);
    }

    @Override
    public void execute() {
        PushConfig.networkAvailable = PushEnvironmentUtils.checkNetworkConnected();
        if (PushConfig.networkAvailable) {
            ConnectionManager.getInstance().requestReconnect();
        }
    }

    @Override
    public int getType() {
        return -2046;
    }
}

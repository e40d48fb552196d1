// Stand-in for the Getui (igexin) SDK's ReconnectScheduler (the SDK is not served): asks the socket to reconnect.
package com.igexin.push.task;

import com.igexin.b.a.b.a.socket.ConnectionManager;

public final class ReconnectScheduler {
    private static final ReconnectScheduler INSTANCE = new ReconnectScheduler();

    public static ReconnectScheduler getInstance() {
        return INSTANCE;
    }

    public void start() {
        ConnectionManager.getInstance().requestReconnect();
    }
}

// Stand-in for the Getui (igexin) SDK's session helper (the SDK is not served): resets the socket queue, reconnects and builds the login batch.
package com.igexin.push.core;

import com.igexin.push.message.BatchPacket;

public final class ConnectionManager {
    private ConnectionManager() {
    }

    public static void prepare() {
        com.igexin.b.a.b.a.socket.ConnectionManager.getInstance().clearTasks();
    }

    public static void reconnect() {
        com.igexin.b.a.b.a.socket.ConnectionManager.getInstance().requestReconnect();
    }

    public static BatchPacket createBatch() {
        BatchPacket batch = new BatchPacket();
        batch.timestamp = System.currentTimeMillis();
        return batch;
    }
}

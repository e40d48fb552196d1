// Stand-in for the Getui (igexin) SDK's ServiceManager (the SDK is not served): stops the push socket.
package com.igexin.push.core;

import com.igexin.b.a.b.a.socket.ConnectionManager;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        ConnectionManager.getInstance().requestStop();
    }
}

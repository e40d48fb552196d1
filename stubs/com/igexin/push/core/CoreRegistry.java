// Stand-in for the Getui (igexin) SDK's core registry (the SDK is not served): holds the shared parts of the push core.
package com.igexin.push.core;

import android.os.Handler;
import android.os.Looper;

import com.igexin.b.a.b.a.socket.ConnectionHandler;
import com.igexin.base.framework.network.PacketSender;
import com.igexin.push.db.PushDatabase;
import com.igexin.push.message.Packet;
import com.igexin.push.state.PushStateManager;

public final class CoreRegistry {
    public static CoreRegistry instance = new CoreRegistry();
    private static volatile boolean sessionActive;

    public Handler messageHandler = new ConnectionHandler(Looper.getMainLooper());
    public PushStateManager stateManager = new PushStateManager();
    public final MessageSender messageSender = new MessageSender();
    public PushDatabase dbHelper = new PushDatabase();
    public PushDatabase database = dbHelper;
    public int port;
    public boolean stateInitialized;

    public static void setSessionActive(boolean active) {
        sessionActive = active;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static String getDeviceId() {
        return PushConfig.deviceId;
    }

    public void initState() {
        if (stateManager == null) {
            stateManager = new PushStateManager();
        }
        stateInitialized = true;
    }

    public void refresh() {
        stateManager.tryReconnect();
    }

    /** Sends packets through the state manager of the registry. */
    public final class MessageSender {
        public int send(String actionId, Packet packet, boolean ordered) {
            return stateManager.sendMessage(actionId, packet, ordered);
        }

        public void flush() {
            PacketSender.getInstance().flush();
        }
    }

    public static final class RegistryHolder {
        private RegistryHolder() {
        }

        public static CoreRegistry getInstance() {
            return instance;
        }

        /** Starts the registry's state anew; the open push database stays. */
        public static void reset() {
            CoreRegistry previous = instance;
            instance = new CoreRegistry();
            instance.dbHelper = previous.dbHelper;
            instance.database = previous.database;
        }
    }

    public static final class Holder {
        private Holder() {
        }

        public static CoreRegistry getInstance() {
            return instance;
        }
    }
}

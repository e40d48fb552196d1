// Stand-in for the Getui (igexin) SDK's component registry (the SDK is not served): reconnect delay and connection state of the protocol layer.
package com.igexin.push.protocol;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.push.core.PushConfig;

public final class PushComponents {
    public static final PushComponents components = new PushComponents();
    private final Components instance = new Components();

    public Components getComponents() {
        return instance;
    }

    /** Tells how long to wait before the push core checks the network and reconnects. */
    public static final class Clock {
        private final BackoffPolicy backoff = new ReconnectBackoff();

        public long now() {
            return backoff.nextDelay();
        }
    }

    public static final class Components {
        public final Clock clock = new Clock();
        public volatile boolean initialized;

        public void init() {
            initialized = true;
        }
    }

    public static final class ComponentHolder {
        private static final ComponentHolder INSTANCE = new ComponentHolder();

        public static ComponentHolder getInstance() {
            return INSTANCE;
        }

        /** The server refused the session: forget it and reconnect. */
        public void handleAuthFailure() {
            PushConfig.running = false;
            PushConfig.sessionKey = null;
            ConnectionManager.getInstance().requestReconnect();
        }
    }

    public static final class Registry {
        private static final Registry INSTANCE = new Registry();
        public volatile boolean connected;

        public static Registry getInstance() {
            return INSTANCE;
        }
    }
}

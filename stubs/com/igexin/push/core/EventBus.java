// Stand-in for the Getui (igexin) SDK's EventBus (the SDK is not served): passes connection events to the CommandDispatcher.
package com.igexin.push.core;

import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.protocol.event.ConnectedEvent;
import com.igexin.push.protocol.event.DisconnectedEvent;

public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public boolean dispatch(EventType type) {
        Object event = type == EventType.CONNECTED ? new ConnectedEvent() : new DisconnectedEvent();
        return CommandDispatcher.getInstance().onEvent(event);
    }

    public enum EventType {
        CONNECTED, DISCONNECTED
    }
}

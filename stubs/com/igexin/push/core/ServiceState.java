// Stand-in for the Getui (igexin) SDK's ServiceState (the SDK is not served): the state of the push service.
package com.igexin.push.core;

public final class ServiceState {
    private static final ServiceState INSTANCE = new ServiceState();
    private volatile StateType state = StateType.IDLE;

    public static ServiceState getInstance() {
        return INSTANCE;
    }

    public void setState(StateType state) {
        this.state = state;
    }

    public StateType getState() {
        return state;
    }

    public enum StateType {
        IDLE, CONNECTED, DISCONNECTED
    }
}

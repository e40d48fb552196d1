// Stand-in for the Getui (igexin) SDK's StateTracker (the SDK is not served): the last state change of the push core.
package com.igexin.push.core;

public final class StateTracker {
    private static final StateTracker INSTANCE = new StateTracker();
    private volatile State state = State.STARTED;

    public static StateTracker getInstance() {
        return INSTANCE;
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public enum State {
        STARTED, NETWORK_CHANGE, STOPPED
    }
}

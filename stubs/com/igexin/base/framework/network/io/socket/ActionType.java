// Stand-in for the Getui (igexin) SDK's ActionType (the SDK is not served): the kinds of socket actions.
package com.igexin.base.framework.network.io.socket;

public final class ActionType {
    public static final int TYPE_REQUEST = 5;
    public static final int TYPE_REPLY = 6;

    private ActionType() {
    }
}

// Stand-in for the Getui (igexin) SDK's socket message codes (the SDK is not served): what codes of the connection handler.
package com.igexin.b.a.b.a.socket;

public final class MessageCodes {
    public static final int ACTION_START = 1;
    public static final int ACTION_STOP = 2;
    public static final int ACTION_SOCKET_READY = 3;
    public static final int ACTION_READY = 4;
    public static final int ACTION_DISCONNECTED = 4;
    public static final int ACTION_RESET = 5;
    public static final int ACTION_IDLE = 6;

    private MessageCodes() {
    }
}

// Stand-in for the Getui (igexin) SDK's socket message codes (the SDK is not served): what codes of the connection handler.
// Each code is the case of ConnectionHandler.handleMessage (which switches on what + 1) that handles it:
// 1 opens the socket, 3 binds the connected socket, 4 ends the connection once every worker has finished,
// 5 clears the queued writes and closes the socket, 6 refreshes the push state (the only place that sets it connected).
package com.igexin.b.a.b.a.socket;

public final class MessageCodes {
    public static final int ACTION_START = 1;
    public static final int ACTION_STOP = 5;
    public static final int ACTION_SOCKET_READY = 3;
    public static final int ACTION_READY = 6;
    public static final int ACTION_DISCONNECTED = 4;
    public static final int ACTION_RESET = 5;
    public static final int ACTION_IDLE = 6;

    private MessageCodes() {
    }
}

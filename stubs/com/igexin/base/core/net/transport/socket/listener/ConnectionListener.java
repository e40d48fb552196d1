// Stand-in for the Getui (igexin) SDK's ConnectionListener (the SDK is not served): callbacks of the socket connector.
package com.igexin.base.core.net.transport.socket.listener;

import java.net.Socket;

public interface ConnectionListener {
    void onReady();

    void onError(Exception exception);

    void onSocket(Socket socket);

    void onDisconnected();

    /** The connector starts connecting: the same as ready. */
    default void onConnectStart() {
        onReady();
    }
}

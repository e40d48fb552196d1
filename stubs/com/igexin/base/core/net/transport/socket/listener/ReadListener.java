// Stand-in for the Getui (igexin) SDK's ReadListener (the SDK is not served): callbacks of the socket reader.
package com.igexin.base.core.net.transport.socket.listener;

public interface ReadListener {
    void onFinished();

    void onReady();

    void onError(Exception exception);
}

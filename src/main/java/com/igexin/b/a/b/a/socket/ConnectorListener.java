/*
 * Turns Connector events into messages on the manager's Handler. Ready and disconnected events
 * become empty messages, and a new socket travels in Message.obj. Errors are logged and collapsed
 * into one reset through wakeUp.
 */
package com.igexin.b.a.b.a.socket;

import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.core.net.transport.socket.listener.ConnectionListener;

import java.net.Socket;

final class ConnectorListener implements ConnectionListener {

    public final ConnectionManager manager;

    public ConnectorListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReady() {
        ConnectionManager.getHandler(manager).sendEmptyMessage(MessageCodes.ACTION_READY - 1);
    }

    @Override
    public final void onError(Exception exception) {
        DebugLog.log(StringDecoder._se_v1("").intern() + exception.toString());
        ConnectionManager.wakeUp(manager);
    }

    @Override
    public final void onSocket(Socket socket) {
        // Message.obtain reuses a pooled message, and the socket rides in obj for the handler to
        // pick up.
        Message message = Message.obtain();
        message.obj = socket;
        message.what = MessageCodes.ACTION_SOCKET_READY - 1;
        ConnectionManager.getHandler(manager).sendMessage(message);
    }

    @Override
    public final void onDisconnected() {
        ConnectionManager.getHandler(manager).sendEmptyMessage(MessageCodes.ACTION_DISCONNECTED - 1);
    }
}

/*
 * Relays SocketReader results to the manager. A ready signal is posted to the Handler. An error
 * either triggers one reset through wakeUp or, when its message equals one fixed string, goes to
 * handleAuthFailure instead.
 */
package com.igexin.b.a.b.a.socket;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.core.net.transport.socket.listener.ReadListener;
import com.igexin.push.protocol.PushComponents;

final class ReaderListener implements ReadListener {

    public final ConnectionManager manager;

    public ReaderListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onReady() {
        ConnectionManager.getHandler(manager).sendEmptyMessage(MessageCodes.ACTION_READY - 1);
    }

    @Override
    public final void onError(Exception exception) {
        DebugLog.log(StringDecoder._se_v1("").intern() + exception.toString());
        // The null check guards exceptions without a message; a match returns without requesting a
        // reset.
        if (exception.getMessage() != null && exception.getMessage().equals(StringDecoder._se_v1("").intern())) {
            PushComponents.ComponentHolder.getInstance().handleAuthFailure();
            return;
        }
        ConnectionManager.wakeUp(manager);
    }
}

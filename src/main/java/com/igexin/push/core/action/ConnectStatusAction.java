/*
 * Watches connection status packets and, when the status is 0, prepares the connection manager and
 * starts a reconnect; other status values are only logged. Runs synchronously with empty init and
 * release.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.message.StatusPacket;

public final class ConnectStatusAction extends BaseHandler {
    private static final String EMPTY_TAG = "";

    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object obj) {
        if (obj instanceof StatusPacket) {
            StatusPacket packet = (StatusPacket) obj;
            boolean isZero = packet.status == 0;
            DebugLog.log(StringDecoder._se_v1("").intern() + packet.status);
            if (isZero) {
                Object[] args = new Object[0];
                DebugLog.log(StringDecoder._se_v1("").intern(), args);
                // prepare is called before reconnect on each status-0 packet, the same order the
                // session update handler uses before building a batch.
                ConnectionManager.prepare();
                ConnectionManager.reconnect();
            }
        }
        return true;
    }

    @Override
    public final void release() {
    }
}

/*
 * On a connect packet, starts the shared heartbeat and then broadcasts a CONNECTED event on the
 * event bus; other objects are ignored.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.EventBus;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.net.Heartbeat;
import com.igexin.push.message.ConnectPacket;

public final class HeartbeatAction extends BaseHandler {
    private static final String TAG = "HeartbeatAction";

    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object obj) {
        if (obj instanceof ConnectPacket) {
            // The heartbeat is started before the CONNECTED event is dispatched; true is returned
            // whether or not the object was a connect packet.
            Heartbeat.Holder.getInstance().start();
            Object[] args = new Object[0];
            DebugLog.log(StringDecoder._se_v1("").intern(), args);
            EventBus.getInstance().dispatch(EventBus.EventType.CONNECTED);
        }
        return true;
    }

    @Override
    public final void release() {
    }
}

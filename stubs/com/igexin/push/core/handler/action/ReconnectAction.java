// Stand-in for the Getui (igexin) SDK's handler of ack packets (the SDK is not served): an acknowledged session resets the reconnect back-off.
package com.igexin.push.core.handler.action;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.message.AckPacket;

public final class ReconnectAction extends BaseHandler {
    @Override
    public boolean handle(Object obj) {
        if (obj instanceof AckPacket) {
            PushConfig.backoffMillis = 0L;
            PushConfig.reconnectDelay = 0L;
            return true;
        }
        return false;
    }
}

// Stand-in for the Getui (igexin) SDK's handler of server packets (the SDK is not served): keeps the last server data.
package com.igexin.push.core.handler.action;

import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.message.ServerPacket;

public final class CacheAction extends BaseHandler {
    public volatile byte[] lastData;

    @Override
    public boolean handle(Object obj) {
        if (obj instanceof ServerPacket) {
            lastData = ((ServerPacket) obj).data;
            return true;
        }
        return false;
    }
}

// Stand-in for the Getui (igexin) SDK's BaseHandler (the SDK is not served): a handler of incoming packets.
package com.igexin.push.core.handler;

import com.igexin.push.message.Packet;

public abstract class BaseHandler {
    public boolean isAsync() {
        return false;
    }

    public void init() {
    }

    public boolean handle(Object obj) {
        return false;
    }

    public void release() {
    }

    public boolean onMessage(Packet packet) {
        return handle(packet);
    }
}

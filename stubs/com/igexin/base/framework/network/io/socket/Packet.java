// Stand-in for the Getui (igexin) SDK's socket packet task (the SDK is not served): the same socket task as transport.socket.Packet.
package com.igexin.base.framework.network.io.socket;

import com.igexin.base.framework.net.Coder;

public class Packet extends com.igexin.base.framework.net.transport.socket.Packet {
    public Packet(String url, Coder coder) {
        super(url, coder);
    }
}

// Stand-in for the Getui (igexin) SDK's ConnectionConfig (the SDK is not served): runs a coder chain to write and read packets.
package com.igexin.base.core.net;

import com.igexin.b.a.b.a.socket.PacketReader;
import com.igexin.base.framework.net.Coder;
import com.igexin.base.framework.task.api.Schedulable;
import com.igexin.common.core.net.ProtocolCodec;

public class ConnectionConfig extends ProtocolCodec {
    public final Coder codec;

    public ConnectionConfig(Coder codec) {
        this.codec = codec;
    }

    @Override
    public Object encode(Object context, Object body) throws Exception {
        Coder head = codec;
        while (head.prev != null) {
            head = head.prev;
        }
        Object value = body;
        for (Coder c = head; c != null && value != null; c = c.next) {
            value = c.encode(value);
        }
        return value;
    }

    public Schedulable readPacket(Object context, PacketReader reader) throws Exception {
        Coder tail = codec;
        while (tail.next != null) {
            tail = tail.next;
        }
        Object value = reader;
        for (Coder c = tail; c != null && value != null; c = c.prev) {
            value = c.decode(value);
        }
        return value instanceof Schedulable ? (Schedulable) value : null;
    }
}

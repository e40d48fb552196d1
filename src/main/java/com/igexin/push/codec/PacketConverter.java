/*
 * Converts between app-level Packet objects and PushPacket frames as one link in a Coder chain.
 * encode wraps a Packet, or an array of them, into frames holding each packet's type and its own
 * encoded bytes. decode goes the other way: it picks a Packet subclass from the frame's type byte,
 * fills it from the frame data, then filters by command, encryption byte and, for some frames, a
 * JSON result in a PayloadAckPacket payload. isAckOk is the filter shared by decode and
 * decodeMessage.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.framework.net.Coder;
import com.igexin.base.framework.task.api.Schedulable;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.PayloadAckPacket;
import com.igexin.push.message.ConnectPacket;
import com.igexin.push.message.Packet;
import com.igexin.push.message.PushPacket;
import com.igexin.push.message.QueryPacket;
import com.igexin.push.message.ServerPacket;
import com.igexin.push.message.SessionMessage;
import com.igexin.push.message.StatusPacket;

import org.json.JSONObject;

public final class PacketConverter extends Coder {
    private static final String RESULT_KEY = "";

    /**
     * Passes the address and a zero byte to the Coder base and links t as the next coder in the
     * chain.
     */
    public PacketConverter(String address, Coder t) {
        super(address, (byte) 0);
        setNext(t);
    }

    /**
     * True only for type-26 frames whose PayloadAckPacket has flag 128 set, a non-null payload,
     * and a JSON field under the decoded key equal to the decoded expected value; any other type,
     * a missing field or an unparsable payload gives false.
     */
    private static boolean isAckOk(PushPacket push, Packet packet) {
        String key = StringDecoder.decode("").intern();
        if (push.type != (byte) 26) {
            return false;
        }
        // The cast holds because both decode paths map type 26 to PayloadAckPacket, so the type
        // check above must stay first.
        PayloadAckPacket ack = (PayloadAckPacket) packet;
        if (ack.isFlag128() && ack.payload != null) {
            try {
                // A payload that is not a String throws here and ends in the catch, giving false
                // as malformed JSON does.
                JSONObject json = new JSONObject((String) ack.payload);
                if (json.has(key)) {
                    String result = json.getString(key);
                    if (!(result == null || !result.equals(StringDecoder.decode("").intern()))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                DebugLog.log(StringDecoder.decode("").intern() + e.toString());
            }
        }
        return false;
    }

    @Override
    public final Object encode(Object data) {
        int i = 0;
        // A single packet also keeps its header flags and options; its type is narrowed to a byte.
        if (data instanceof Packet) {
            Packet pkt = (Packet) data;
            PushPacket push = new PushPacket();
            push.type = (byte) pkt.type;
            push.setData(pkt.encode());
            push.flags = pkt.headerFlags;
            push.options = pkt.options;
            return push;
        } else if (!(data instanceof Packet[])) {
            return null;
        } else {
            Packet[] pkts = (Packet[]) data;
            // Array elements get only type and data, not flags or options, in input order.
            PushPacket[] pushs = new PushPacket[pkts.length];
            while (i < pkts.length) {
                pushs[i] = new PushPacket();
                pushs[i].type = (byte) pkts[i].type;
                pushs[i].setData(pkts[i].encode());
                i++;
            }
            return pushs;
        }
    }

    @Override
    public final Object decode(Object m) {
        if (m != null) {
            PushPacket push = (PushPacket) m;
            Packet packet = null;
            // A type outside these seven leaves packet null, so the frame is dropped below.
            switch (push.type) {
                case (byte) 0:
                    packet = new ConnectPacket();
                    break;
                case (byte) 5:
                    packet = new AckPacket();
                    break;
                case (byte) 9:
                    packet = new SessionMessage();
                    break;
                case (byte) 20:
                    packet = new QueryPacket();
                    break;
                case (byte) 26:
                    packet = new PayloadAckPacket();
                    break;
                case (byte) 37:
                    packet = new ServerPacket();
                    break;
                case (byte) 97:
                    packet = new StatusPacket();
                    break;
            }
            // Only command 1 and 7 frames pass; the data is decoded into the packet before the
            // filter, since isAckOk reads the packet's fields.
            if ((push.command != 1 && push.command != 7) || packet == null) {
                return null;
            }
            packet.decode(push.data);
            // in mode 7 only sub mode 32 needs an acknowledged result, other modes always do
            if (push.command == 7) {
                // Since isAckOk rejects every type but 26, a command 1 frame, or a command 7 frame
                // with encryption byte 32, comes through only as an acknowledged PayloadAckPacket;
                // a command 7, encryption 0 SessionMessage passes, the same frame under command 1
                // is dropped.
                if (push.encryption != (byte) 32 || isAckOk(push, packet)) {
                    return packet;
                }
            } else if (isAckOk(push, packet)) {
                return packet;
            }
        }
        return null;
    }

    /**
     * Same type mapping and filtering as decode, returning the packet as a Schedulable; a null
     * message gives null.
     */
    private static Schedulable decodeMessage(Object msg) {
        if (msg == null) {
            return null;
        }
        PushPacket pkt = (PushPacket) msg;
        Packet m = null;
        switch (pkt.type) {
            case (byte) 0:
                m = new ConnectPacket();
                break;
            case (byte) 5:
                m = new AckPacket();
                break;
            case (byte) 9:
                m = new SessionMessage();
                break;
            case (byte) 20:
                m = new QueryPacket();
                break;
            case (byte) 26:
                m = new PayloadAckPacket();
                break;
            case (byte) 37:
                m = new ServerPacket();
                break;
            case (byte) 97:
                m = new StatusPacket();
                break;
        }
        if ((pkt.command == (byte) 1 || pkt.command == (byte) 7) && m != null) {
            m.decode(pkt.data);
            if (pkt.command != (byte) 7) {
                if (isAckOk(pkt, m)) {
                    return m;
                }
                return null;
            } else if (pkt.encryption != (byte) 32) {
                return m;
            } else {
                if (isAckOk(pkt, m)) {
                    return m;
                }
                return null;
            }
        }
        return null;
    }
}

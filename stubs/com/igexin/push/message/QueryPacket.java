// Stand-in for the Getui (igexin) SDK's QueryPacket (the SDK is not served): a reply that carries a result code.
package com.igexin.push.message;

public final class QueryPacket extends Packet {
    public int code;

    public QueryPacket() {
        this.type = 20;
    }

    @Override
    public final void decode(byte[] data) {
        this.code = data != null && data.length > 0 ? data[0] : 0;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) code};
    }
}

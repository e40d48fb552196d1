// Stand-in for the Getui (igexin) SDK's ServerPacket (the SDK is not served): a packet from the server holding raw data.
package com.igexin.push.message;

public final class ServerPacket extends Packet {
    public byte[] data;

    public ServerPacket() {
        this.type = 37;
    }

    @Override
    public final void decode(byte[] data) {
        this.data = data;
    }

    @Override
    public final byte[] encode() {
        return data == null ? new byte[0] : data;
    }
}

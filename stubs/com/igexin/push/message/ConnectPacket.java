// Stand-in for the Getui (igexin) SDK's ConnectPacket (the SDK is not served): the empty connect/heartbeat packet.
package com.igexin.push.message;

public final class ConnectPacket extends Packet {
    public ConnectPacket() {
        this.type = 0;
    }

    @Override
    public final void decode(byte[] data) {
    }

    @Override
    public final byte[] encode() {
        return new byte[0];
    }
}

// Stand-in for the Getui (igexin) SDK's StatusPacket (the SDK is not served): a packet that carries a status code.
package com.igexin.push.message;

public final class StatusPacket extends Packet {
    public int status;

    public StatusPacket() {
        this.type = 97;
    }

    @Override
    public final void decode(byte[] data) {
        this.status = data != null && data.length > 0 ? data[0] : 0;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) status};
    }
}

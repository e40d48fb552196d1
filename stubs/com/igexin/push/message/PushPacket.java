// Stand-in for the Getui (igexin) SDK's PushPacket (the SDK is not served): one frame of the push wire protocol.
package com.igexin.push.message;

public class PushPacket {
    public int command;
    public byte type;
    public int length;
    public byte[] data;
    public byte flags;
    public byte options;
    public int encryption;

    public void setData(byte[] data) {
        this.data = data;
        this.length = data == null ? 0 : data.length;
    }
}

// Stand-in for the Getui (igexin) SDK's PacketHeader (the SDK is not served): the header fields of a wire frame.
package com.igexin.push.connect.message;

public class PacketHeader {
    public int magic;
    public int length;
    public int command;
    public int flags;
    public byte compression;
    public int encryption;
    public int extraFlags;
    public int bodyFlag;
    public int options;
    public int firstOption;
    public int secondOption;
    public int thirdOption;
    public int fourthOption;
    public int signatureLength;
    public byte[] signature;
    public int sequence;
    public int timestamp;

    /** Splits a flags byte: bits 7-6 compression, bits 5-4 encryption, bits 3-0 other flags. */
    public void setFlags(byte value) {
        this.compression = (byte) (value & 0xC0);
        this.encryption = value & 0x30;
        this.extraFlags = value & 0x0F;
    }
}

// Stand-in for the Getui (igexin) SDK's MessageRecord (the SDK is not served): a sent message kept until it is acknowledged.
package com.igexin.push.core.action2;

public class MessageRecord {
    public long id;
    public String payload;
    public byte type;
    public long lastSentTime;
    public int retryCount;

    public MessageRecord(long id, String payload, byte type, long lastSentTime) {
        this.id = id;
        this.payload = payload;
        this.type = type;
        this.lastSentTime = lastSentTime;
    }
}

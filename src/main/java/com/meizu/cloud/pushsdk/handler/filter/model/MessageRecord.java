/*
 * Pairs a MessageV3 with a tag, a status code and a retry count so the record can be passed as a
 * Parcelable, and callers update status and retries through the setters. A record built from a
 * message alone starts with a null tag and both counters at zero.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {
    private MessageV3 message;
    private String tag;
    private int status;
    private int retries;

    public MessageRecord(Parcel in) {
        // The message is read with MessageV3's class loader. The four fields must be read in the
        // order writeToParcel writes them, or later values are misread.
        message = in.readParcelable(MessageV3.class.getClassLoader());
        tag = in.readString();
        status = in.readInt();
        retries = in.readInt();
    }

    public MessageRecord(MessageV3 message) {
        this.message = message;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getRetries() {
        return retries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested message is written with the same flags that were passed to this call.
        dest.writeParcelable(message, flags);
        dest.writeString(tag);
        dest.writeInt(status);
        dest.writeInt(retries);
    }

    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + message + StringDecoder._se_v1("").intern() + tag + "" + StringDecoder._se_v1("").intern() + status + "" + StringDecoder._se_v1("").intern() + retries + "";
    }
}

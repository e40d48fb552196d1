/*
 * Holds message settings parsed from a JSON string (a count, a flag and a list of tags), together
 * with the raw string and a PushPayload built from three separate strings. It moves these between
 * components as a Parcelable. The JSON constructor tolerates parse errors, and the Parcel
 * constructor must mirror writeToParcel field for field.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfig implements Parcelable {
    private int count;
    private boolean flag;
    private List<String> tags;
    private PushPayload config;
    /**
     * The unparsed input string; it is kept even when parsing fails and is written into the
     * parcel.
     */
    private String rawJson;

    /**
     * On a JSONException the fields parsed so far are kept, the rest stay 0, false or null, and
     * the error is only logged.
     */
    public MessageConfig(String jsonStr, String payload, String action, String enable) {
        String tags = StringDecoder.decode("").intern();
        String flag = StringDecoder.decode("").intern();
        String count = StringDecoder.decode("").intern();
        this.rawJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (!json.isNull(count))
                this.count = json.getInt(count);
            if (!json.isNull(flag))
                this.flag = json.getBoolean(flag);
            if (!json.isNull(tags)) {
                JSONArray array = json.getJSONArray(tags);
                // tags stays null when its key is absent, but becomes an empty list when the array
                // has no elements.
                this.tags = new ArrayList<String>();
                for (int i = 0; i < array.length(); ++i) {
                    this.tags.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        // Runs after the try block, so config is built even when jsonStr could not be parsed.
        this.config = new PushPayload(payload, action, enable);
    }

    /**
     * The order must match writeToParcel: count, flag as a byte, tag list, PushPayload, raw JSON.
     * PushPayload's class loader is passed so readParcelable can create that type.
     */
    public MessageConfig(Parcel in) {
        count = in.readInt();
        flag = in.readByte() != 0;
        tags = in.createStringArrayList();
        config = in.readParcelable(PushPayload.class.getClassLoader());
        rawJson = in.readString();
    }

    public static final Creator<MessageConfig> CREATOR = new Creator<MessageConfig>() {
        @Override
        public MessageConfig createFromParcel(Parcel in) {
            return new MessageConfig(in);
        }

        @Override
        public MessageConfig[] newArray(int size) {
            return new MessageConfig[size];
        }
    };

    public int getCount() {
        return count;
    }

    public boolean getFlag() {
        return flag;
    }

    public List<String> getTags() {
        return tags;
    }

    public PushPayload getConfig() {
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("").intern()).append(count);
        builder.append(StringDecoder.decode("").intern()).append(flag);
        builder.append(StringDecoder.decode("").intern()).append(tags);
        builder.append(StringDecoder.decode("").intern()).append(config);
        builder.append(StringDecoder.decode("").intern()).append(rawJson);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeParcelable(config, flags);
        dest.writeString(rawJson);
    }
}

/*
 * Parses a JSON string into a Frequency and an ActionInfo taken from two nested objects, keeps the
 * raw text in json, and exposes both parts along with a RequestParams built from the extra. Both
 * parsing paths fall back to fresh default Frequency and ActionInfo objects when parsing fails, so
 * a failure yields defaults rather than a half-built payload.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPayload implements Parcelable {

    private String json;
    private Frequency frequency;
    private ActionInfo extra;

    public PushPayload() {
    }

    public PushPayload(String messageId, String taskId, String appId) {
        // The first argument is treated as the JSON text. taskId and appId are then stored in the
        // extra's content and summary, which getStatistics reads back.
        this.json = messageId;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                frequency = Frequency.fromJson(jsonObject.getJSONObject(StringDecoder._se_v1("").intern()));
                extra = ActionInfo.parseFromJson(jsonObject.getJSONObject(StringDecoder._se_v1("").intern()));
                extra.setContent(taskId);
                extra.setSummary(appId);
            } catch (JSONException e) {
                frequency = new Frequency();
                extra = new ActionInfo();
                String error = StringDecoder._se_v1("").intern() + e.getMessage();
                DebugLogger.e(StringDecoder._se_v1("").intern(), error);
            }
        } else {
            frequency = new Frequency();
            extra = new ActionInfo();
        }
    }

    /**
     * Unlike the constructor, this leaves json null and catches any Exception, resetting both
     * parts to defaults on failure.
     */
    public static PushPayload fromJson(String json) {
        PushPayload payload = new PushPayload();
        try {
            JSONObject jsonObj = new JSONObject(json);
            payload.setFrequency(Frequency.fromJson(jsonObj.getJSONObject(StringDecoder._se_v1("").intern())));
            payload.setExtra(ActionInfo.parseFromJson(jsonObj.getJSONObject(StringDecoder._se_v1("").intern())));
        } catch (Exception e) {
            String error = StringDecoder._se_v1("").intern() + e.getMessage();
            DebugLogger.e(StringDecoder._se_v1("").intern(), error);
            payload.setExtra(new ActionInfo());
            payload.setFrequency(new Frequency());
        }
        return payload;
    }

    public PushPayload(Parcel in) {
        // The order must match writeToParcel: json, frequency, extra.
        json = in.readString();
        frequency = in.readParcelable(Frequency.class.getClassLoader());
        extra = in.readParcelable(ActionInfo.class.getClassLoader());
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public void setExtra(ActionInfo extra) {
        this.extra = extra;
    }

    public ActionInfo getExtra() {
        return extra;
    }

    // The task and seq ids the payload was built with, which it keeps in its extra.
    public RequestParams getStatistics() {
        // A null extra passes null ids, which the RequestParams constructor turns into empty
        // strings.
        return RequestParams.newBuilder().withTaskId(extra != null ? extra.getContent() : null)
                .withSeqId(extra != null ? extra.getSummary() : null).build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeParcelable(frequency, flags);
        dest.writeParcelable(extra, flags);
    }

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        @Override
        public PushPayload createFromParcel(Parcel in) {
            return new PushPayload(in);
        }

        @Override
        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };

    @Override
    public String toString() {
        // json shows as null for payloads made by fromJson or by the no-argument constructor.
        return StringDecoder._se_v1("").intern() + json + "" + StringDecoder._se_v1("").intern() + frequency + StringDecoder._se_v1("").intern() + extra + "";
    }
}

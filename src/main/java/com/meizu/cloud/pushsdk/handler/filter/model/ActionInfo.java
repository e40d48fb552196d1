/*
 * Holds one action description (action, payload, an enabled flag, content and summary) that can be
 * built from a JSON object or passed between Android components as a Parcelable. parseFromJson
 * fills only action, payload and the enabled flag, and leaves content and summary to the setters.
 * The Parcel constructor and writeToParcel must read and write the five fields in the same order:
 * action, payload, enabled as one byte, content, summary. If they differ, an unparcelled object
 * gets shifted values.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfo implements Parcelable {

    private String action;
    private String payload;
    private boolean enabled = false;
    private String content;
    private String summary;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the boolean arrives as a
     * byte, and any nonzero value means true.
     */
    public ActionInfo(Parcel in) {
        action = in.readString();
        payload = in.readString();
        enabled = in.readByte() != 0;
        content = in.readString();
        summary = in.readString();
    }

    public ActionInfo() {
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel in) {
            return new ActionInfo(in);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };

    /**
     * Never returns null: a null argument or a JSON error still yields an ActionInfo, and the
     * problem is logged under the decoded tag. After an error, only the fields read before the
     * failure are set. A key that is absent or holds JSON null leaves its field unchanged.
     */
    public static ActionInfo parseFromJson(JSONObject json) {
        String enable = StringDecoder.decode("").intern();
        String payload = StringDecoder.decode("").intern();
        String action = StringDecoder.decode("").intern();
        ActionInfo info = new ActionInfo();
        String logTag = StringDecoder.decode("").intern();
        String logMessage;
        if (json != null)
            try {
                if (!json.isNull(action)) {
                    info.setAction(json.getString(action));
                }
                if (!json.isNull(payload)) {
                    info.setPayload(json.getString(payload));
                }
                // a value of 0 means enabled
                if (!json.isNull(enable)) {
                    // For example, a value of 0 gives true and 1 gives false. A non-numeric value
                    // throws and goes to the catch, which still returns info with action and
                    // payload already set.
                    info.setEnabled(json.getInt(enable) == 0);
                }
                return info;
            } catch (JSONException e) {
                logMessage = StringDecoder.decode("").intern() + e.getMessage();
            }
        else {
            logMessage = StringDecoder.decode("").intern();
        }
        DebugLogger.e(logTag, logMessage);
        return info;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getContent() {
        return content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("").intern()).append(action);
        builder.append(StringDecoder.decode("").intern()).append(payload);
        builder.append(StringDecoder.decode("").intern()).append(enabled);
        builder.append(StringDecoder.decode("").intern()).append(content);
        builder.append(StringDecoder.decode("").intern()).append(summary);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(payload);
        // Writes true as 1 and false as 0, matching the nonzero test in the Parcel constructor.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(content);
        dest.writeString(summary);
    }
}

/*
 * Holds one push task's payload, id and integer code, and carries it between components as an
 * Android Parcelable. It is built either from a parcel, which reads the fields in the order
 * writeToParcel writes them, or from a JSON body plus identifiers. In the second case only the
 * code comes from the JSON, and the payload is assembled from the event id, package name and
 * message id.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTask implements Parcelable {

    /**
     * Required by the Parcelable contract; the framework calls it to rebuild single instances and
     * arrays.
     */
    public static final Creator<PushTask> CREATOR = new Creator<PushTask>() {
        public PushTask createFromParcel(Parcel source) {
            return new PushTask(source);
        }

        public PushTask[] newArray(int size) {
            return new PushTask[size];
        }
    };
    private PushPayload info;
    private String taskId;
    private int code;

    /**
     * The field order here must match writeToParcel (payload, task id, code); reordering either
     * side shifts the values read back.
     */
    public PushTask(Parcel source) {
        info = (PushPayload) source
                .readParcelable(PushPayload.class.getClassLoader());
        taskId = source.readString();
        code = source.readInt();
    }

    public PushTask(String jsonBody, String appId, String eventId, String packageName,
            String messageId) {
        String codeKey = StringDecoder._se_v1("")
                .intern();
        // The task id is taken from the appId argument, not from the JSON body.
        this.taskId = appId;
        try {
            JSONObject jsonObject = new JSONObject(jsonBody);
            // The code is read only when its key is present and not JSON null; otherwise it keeps
            // the default 0.
            if (!jsonObject.isNull(codeKey)) {
                code = jsonObject.getInt(codeKey);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; construction continues with code at 0, and the
            // payload is still built below.
            String errorMessage = StringDecoder._se_v1("")
                    .intern() + e.getMessage();
            DebugLogger.e(StringDecoder._se_v1("")
                    .intern(), errorMessage);
        }
        info = new PushPayload(eventId, packageName, messageId);
    }

    public PushPayload getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("")
                .intern() + info + StringDecoder
                ._se_v1("")
                .intern() + taskId + "" + StringDecoder
                ._se_v1("")
                .intern() + code
                + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeString(taskId);
        dest.writeInt(code);
    }
}

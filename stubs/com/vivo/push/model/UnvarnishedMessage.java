// Stand-in for the vivo push SDK's UnvarnishedMessage (the SDK is not served): a pass-through (transmission) message kept as JSON.
package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UnvarnishedMessage {
    private static final String KEY_TARGET_TYPE = "targetType";
    private static final String KEY_TARGET_CONTENT = "targetContent";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_PARAMS = "params";

    private long msgId;
    private int targetType;
    private String tragetContent;
    private String message;
    private Map<String, String> params = new HashMap<>();

    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt(KEY_TARGET_TYPE);
            this.tragetContent = object.optString(KEY_TARGET_CONTENT, null);
            this.message = object.optString(KEY_MESSAGE, null);
            JSONObject params = object.optJSONObject(KEY_PARAMS);
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.params.put(key, params.optString(key));
                }
            }
        } catch (JSONException e) {
            com.vivo.push.util.Logger.error("UnvarnishedMessage", "bad message json", e);
        }
    }

    public final String unpackToJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_TARGET_TYPE, this.targetType);
            object.put(KEY_TARGET_CONTENT, this.tragetContent);
            object.put(KEY_MESSAGE, this.message);
            object.put(KEY_PARAMS, new JSONObject(this.params));
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final String getTragetContent() {
        return this.tragetContent;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public final String toString() {
        return "UnvarnishedMessage{msgId=" + this.msgId + "}";
    }
}

/*
 * Turns a JSON string into an ActionItem that carries an action id, a type, a follow-up action id
 * and a delay in milliseconds, all through the private fromJson factory. A key missing from the
 * JSON leaves the matching property unset, but the delay is assigned in every branch.
 */
package com.igexin.push.core.action2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionItem extends BaseActionBean {

    private long delayMillis;

    public ActionItem() {
    }

    private long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Returns null for a null or empty string; malformed JSON, or a delay value that is not
     * numeric, raises JSONException from JSONObject.
     */
    private static ActionItem fromJson(String json) throws JSONException {
        ActionItem item = null;
        if (!TextUtils.isEmpty(json)) {
            item = new ActionItem();
            JSONObject jsonObj = new JSONObject(json);

            String actionId = StringDecoder.decode("").intern();
            if (jsonObj.has(actionId)) {
                item.setActionId(jsonObj.getString(actionId));
            }

            String type = StringDecoder.decode("").intern();
            if (jsonObj.has(type)) {
                item.setType(jsonObj.getString(type));
            }

            String doActionId = StringDecoder.decode("").intern();
            if (jsonObj.has(doActionId)) {
                item.setDoActionId(jsonObj.getString(doActionId));
            }

            // Delay is given in seconds; missing or non-positive values default to 200 ms
            String delay = StringDecoder.decode("").intern();
            if (!jsonObj.has(delay) || jsonObj.getDouble(delay) <= 0.0) {
                item.setDelayMillis(200L);
            } else {
                // Seconds are scaled to milliseconds and the cast truncates toward zero, so 1.5
                // becomes 1500 and 0.0005 becomes 0.
                item.setDelayMillis((long)(jsonObj.getDouble(delay) * 1000.0));
            }
        }
        return item;
    }

    private void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}

// Stand-in for the Meizu push SDK's FormParams (the SDK is not served): ordered request parameters rendered as a JSON object.
package com.meizu.cloud.pushsdk.core.payload;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class FormParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public FormParams put(String key, Map<String, ?> value) {
        params.put(key, value);
        return this;
    }

    public FormParams add(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                Object value = entry.getValue();
                json.put(entry.getKey(), value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }
}

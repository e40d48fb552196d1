// Stand-in for the Huawei update SDK's response bean (the SDK is not served): holds the result and maps its fields from/to JSON.
package com.huawei.updatesdk.framework.service.request.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean {
    public enum ResultCode {
        NORMAL, CONNECT_FAILED, PARAMS_ERROR, ACCESS_ERROR, ARRAY_INDEX_ERROR, INTERRUPTED, IO_ERROR, NO_NETWORK,
        INVALID_RESPONSE
    }

    private int status = 0;
    private ResultCode resultCode = ResultCode.NORMAL;
    private String errorMessage;
    private int responseCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isSuccessful() {
        return status == 0 && responseCode == 200;
    }

    // Fields declared by subclasses are read from the JSON keys of the same name.
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException, InstantiationException {
        for (Field field : dataFields()) {
            if (!json.has(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == int.class) {
                value = json.getInt(field.getName());
            } else if (type == long.class) {
                value = json.getLong(field.getName());
            } else if (type == boolean.class) {
                value = json.getBoolean(field.getName());
            } else if (type == String.class) {
                value = json.getString(field.getName());
            } else if (Bean.class.isAssignableFrom(type)) {
                Bean child = (Bean) type.newInstance();
                child.fromJson(json.getJSONObject(field.getName()));
                value = child;
            } else {
                value = json.get(field.getName());
            }
            field.setAccessible(true);
            field.set(this, value);
        }
    }

    public String toJson() throws IllegalAccessException, JSONException {
        return toJsonObject().toString();
    }

    private JSONObject toJsonObject() throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Field field : dataFields()) {
            field.setAccessible(true);
            Object value = field.get(this);
            if (value instanceof Bean) {
                value = ((Bean) value).toJsonObject();
            }
            if (value != null) {
                json.put(field.getName(), value);
            }
        }
        return json;
    }

    private List<Field> dataFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != Bean.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}

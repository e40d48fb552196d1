// Stand-in for the Huawei update SDK's request bean (the SDK is not served): names the call and encodes its fields as form parameters.
package com.huawei.updatesdk.framework.service.request.bean;

import com.huawei.updatesdk.util.StringCodec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class SessionReporter {
    private static String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public String getUrl() {
        return serverUrl;
    }

    public abstract String getBeanName();

    public String getParams() throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        for (Class<?> c = getClass(); c != null && c != SessionReporter.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                if (value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(field.getName()).append('=').append(StringCodec.urlEncode(String.valueOf(value)));
            }
        }
        return sb.toString();
    }
}

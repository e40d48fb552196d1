// Stand-in for the Getui (igexin) SDK's IdcUrlBuilder (the SDK is not served): the first address of an IDC config list.
package com.igexin.push.core.action.handler;

import org.json.JSONArray;

public final class IdcUrlBuilder {
    private IdcUrlBuilder() {
    }

    public static String build(JSONArray config) {
        if (config == null || config.length() == 0) {
            return null;
        }
        return config.optString(0, null);
    }
}

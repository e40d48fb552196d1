// Stand-in for the Meizu push SDK's AppIconSetting (the SDK is not served): default large icon or the URL of one.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class AppIconSetting implements Serializable {
    private boolean defaultLargeIcon = true;
    private String largeIconUrl;

    public static AppIconSetting parse(JSONObject json) {
        AppIconSetting setting = new AppIconSetting();
        if (json != null) {
            setting.defaultLargeIcon = json.optBoolean("di", true);
            setting.largeIconUrl = json.optString("li", null);
        }
        return setting;
    }

    public boolean isDefaultLargeIcon() {
        return defaultLargeIcon;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }
}

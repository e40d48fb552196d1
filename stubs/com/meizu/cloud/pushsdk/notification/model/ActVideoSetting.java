// Stand-in for the Meizu push SDK's ActVideoSetting (the SDK is not served): video URL and whether to load it on Wi-Fi only.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class ActVideoSetting implements Serializable {
    private boolean wifiDisplay;
    private String actUrl;

    public static ActVideoSetting parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ActVideoSetting setting = new ActVideoSetting();
        setting.wifiDisplay = json.optBoolean("wd");
        setting.actUrl = json.optString("au", null);
        return setting;
    }

    public boolean isWifiDisplay() {
        return wifiDisplay;
    }

    public String getActUrl() {
        return actUrl;
    }
}

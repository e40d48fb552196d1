// Stand-in for the Meizu push SDK's timed display setting (the SDK is not served): show window as millisecond strings.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class TimeDisplaySetting implements Serializable {
    private boolean timeDisplay;
    private String startShowTime;
    private String endShowTime;

    public static TimeDisplaySetting parse(JSONObject json) {
        TimeDisplaySetting setting = new TimeDisplaySetting();
        if (json != null) {
            setting.timeDisplay = json.optBoolean("td");
            setting.startShowTime = json.optString("st", null);
            setting.endShowTime = json.optString("et", null);
        }
        return setting;
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }
}

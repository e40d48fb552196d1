// Stand-in for the Meizu push SDK's AdvanceSettingEx (the SDK is not served): priority and the sound to play.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class AdvanceSettingEx implements Serializable {
    private int priorityDisplay;
    private String soundTitle;

    public static AdvanceSettingEx parse(JSONObject json) {
        AdvanceSettingEx setting = new AdvanceSettingEx();
        if (json != null) {
            setting.priorityDisplay = json.optInt("pd");
            setting.soundTitle = json.optString("sound", null);
        }
        return setting;
    }

    public int getPriorityDisplay() {
        return priorityDisplay;
    }

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}

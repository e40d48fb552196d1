// Stand-in for the Meizu push SDK's BrightRemindSetting (the SDK is not served): whether to remind when the screen turns on.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class BrightRemindSetting implements Serializable {
    private boolean isBrightRemind;

    public static BrightRemindSetting parse(JSONObject json) {
        BrightRemindSetting setting = new BrightRemindSetting();
        if (json != null) {
            setting.isBrightRemind = json.optBoolean("br");
        }
        return setting;
    }

    public boolean getIsBrightRemind() {
        return isBrightRemind;
    }
}

// Stand-in for the Meizu push SDK's AdvanceSetting (the SDK is not served): notify type and heads-up flag.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class AdvanceSetting implements Serializable {
    private NotifyType notifyType = new NotifyType();
    private boolean headUpNotification;

    public static AdvanceSetting parse(JSONObject json) {
        AdvanceSetting setting = new AdvanceSetting();
        if (json != null) {
            setting.notifyType = NotifyType.parse(json.optJSONObject("nt"));
            setting.headUpNotification = json.optBoolean("hn");
        }
        return setting;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public boolean isHeadUpNotification() {
        return headUpNotification;
    }
}

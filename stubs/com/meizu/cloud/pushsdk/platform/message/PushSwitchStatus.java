// Stand-in for the Meizu push SDK's PushSwitchStatus (the SDK is not served): the notification and pass-through message switches.
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class PushSwitchStatus extends BasicPushStatus {
    private String pushId;
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        pushId = value.optString("pushId", null);
        switchNotificationMessage = value.optBoolean("barTypeSwitch");
        switchThroughMessage = value.optBoolean("directTypeSwitch");
    }

    public String getPushId() {
        return pushId;
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public void setSwitchNotificationMessage(boolean on) {
        this.switchNotificationMessage = on;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }

    public void setSwitchThroughMessage(boolean on) {
        this.switchThroughMessage = on;
    }

    @Override
    public String toString() {
        return super.toString() + "{notification=" + switchNotificationMessage + ", through=" + switchThroughMessage + "}";
    }
}

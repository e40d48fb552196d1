// Stand-in for the Meizu push SDK's notify type (the SDK is not served): whether a notification rings, vibrates and blinks.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class NotifyType implements Serializable {
    private boolean sound = true;
    private boolean vibrate = true;
    private boolean lights = true;

    public static NotifyType parse(JSONObject json) {
        NotifyType type = new NotifyType();
        if (json != null) {
            type.sound = json.optBoolean("s", true);
            type.vibrate = json.optBoolean("v", true);
            type.lights = json.optBoolean("l", true);
        }
        return type;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isLights() {
        return lights;
    }

    public void setLights(boolean lights) {
        this.lights = lights;
    }
}

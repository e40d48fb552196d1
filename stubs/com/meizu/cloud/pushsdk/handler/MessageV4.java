// Stand-in for the Meizu push SDK's MessageV4 (the SDK is not served): a MessageV3 with the video setting of its JSON.
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushsdk.notification.model.ActVideoSetting;

import org.json.JSONObject;

public class MessageV4 {
    private final MessageV3 message;
    private ActVideoSetting actVideoSetting;

    private MessageV4(MessageV3 message) {
        this.message = message;
    }

    public static MessageV4 parse(MessageV3 message) {
        MessageV4 messageV4 = new MessageV4(message);
        try {
            JSONObject extra = new JSONObject(message.getNotificationMessage()).optJSONObject("extra");
            if (extra != null) {
                messageV4.actVideoSetting = ActVideoSetting.parse(extra.optJSONObject("avs"));
            }
        } catch (Exception ignored) {
        }
        return messageV4;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public ActVideoSetting getActVideoSetting() {
        return actVideoSetting;
    }
}

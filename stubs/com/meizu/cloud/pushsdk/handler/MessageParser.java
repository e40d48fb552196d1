// Stand-in for the Meizu push SDK's MessageParser (the SDK is not served): reads a MessageV3 from its JSON form.
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

public class MessageParser {

    public static MessageV3 parse(String json) {
        MessageV3 message = new MessageV3();
        try {
            JSONObject object = new JSONObject(json);
            message.setTaskId(object.optString("taskId", null));
            message.setSeqId(object.optString("seqId", null));
            message.setDeviceId(object.optString("deviceId", null));
            message.setPushTimestamp(object.optString("pushTimestamp", null));
            message.setPackageName(object.optString("packageName", null));
            message.setUploadDataPackageName(object.optString("uploadDataPackageName", message.getPackageName()));
            message.readContent(object.optString("message", null));
        } catch (Exception ignored) {
        }
        return message;
    }
}

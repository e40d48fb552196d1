// Stand-in for the Meizu push SDK's MzPushMessage (the SDK is not served): the notification message handed to the app.
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class MzPushMessage implements Serializable {
    private String taskId;
    private String title;
    private String content;
    private int clickType;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.taskId = message.getTaskId();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.clickType = message.getClickType();
        Map<String, String> params = message.getParamsMap();
        pushMessage.selfDefineContentString = params != null ? new JSONObject(params).toString() : "";
        return pushMessage;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{taskId=" + taskId + ", title=" + title + ", content=" + content
                + ", selfDefineContent=" + selfDefineContentString + "}";
    }
}

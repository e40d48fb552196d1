// Stand-in for the Getui (igexin) SDK's FeedbackCmdMessage (the SDK is not served): a feedback message handed to the app.
package com.igexin.sdk.message;

import java.io.Serializable;

public class FeedbackCmdMessage implements Serializable {
    private final String taskId;
    private final String messageId;
    private final String result;
    private final long timestamp;
    private final int action;

    public FeedbackCmdMessage(String taskId, String messageId, String result, long timestamp, int action) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.result = result;
        this.timestamp = timestamp;
        this.action = action;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getAction() {
        return action;
    }
}

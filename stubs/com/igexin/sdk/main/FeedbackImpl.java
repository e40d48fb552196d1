// Stand-in for the Getui (igexin) SDK's FeedbackImpl (the SDK is not served): reports the result of an action to the server.
package com.igexin.sdk.main;

import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public boolean feedbackMessageAction(PushTaskBean task, String actionId) {
        return feedbackMessageAction(task, actionId, "ok");
    }

    public boolean feedbackMessageAction(PushTaskBean task, String actionId, String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", task.getAppid());
            json.put("taskid", task.getTaskId());
            json.put("messageid", task.getMessageId());
            json.put("actionid", actionId);
            json.put("result", result);
            json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            return false;
        }
        CommandDispatcher.reportEvent(json.toString());
        return true;
    }
}

// Stand-in for the Getui (igexin) SDK's PushTaskBean (the SDK is not served): a push task and its actions.
package com.igexin.push.extension.mod;

import java.util.ArrayList;
import java.util.List;

public class PushTaskBean {
    private String appid;
    private String messageId;
    private String taskId;
    private String id;
    private String appKey;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    private List<BaseActionBean> actionChains = new ArrayList<>();

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getCurrentActionid() {
        return currentActionid;
    }

    public void setCurrentActionid(int currentActionid) {
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public void setPerActionid(int perActionid) {
        this.perActionid = perActionid;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public List<BaseActionBean> getActionChains() {
        return actionChains;
    }

    public void setActionChains(List<BaseActionBean> actionChains) {
        this.actionChains = actionChains;
    }

    public BaseActionBean getBaseAction(String actionId) {
        for (BaseActionBean action : actionChains) {
            if (actionId != null && actionId.equals(action.getActionId())) {
                return action;
            }
        }
        return null;
    }
}

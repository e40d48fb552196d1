// Stand-in for the Getui (igexin) SDK's BaseActionBean (the SDK is not served): one action of a push task.
package com.igexin.push.extension.mod;

public class BaseActionBean {
    private String type;
    private String actionId;
    private String doActionId;
    private boolean supportExt = true;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getDoActionId() {
        return doActionId;
    }

    public void setDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }

    public boolean isSupportExt() {
        return supportExt;
    }

    public void setSupportExt(boolean supportExt) {
        this.supportExt = supportExt;
    }
}

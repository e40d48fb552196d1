// Stand-in for the Meizu push SDK's UnRegisterStatus (the SDK is not served): whether the push id was dropped.
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        unRegisterSuccess = value.optBoolean("result");
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }

    public void setUnRegisterSuccess(boolean unRegisterSuccess) {
        this.unRegisterSuccess = unRegisterSuccess;
    }
}

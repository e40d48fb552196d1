// Stand-in for the Getui (igexin) SDK's PushMessageInterface (the SDK is not served): parses and runs one kind of action.
package com.igexin.push.extension.mod;

import org.json.JSONObject;

public interface PushMessageInterface {
    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);

    boolean executeAction(PushTaskBean task, BaseActionBean action);

    enum ActionPrepareState {
        success, wait, stop
    }
}

/*
 * Switches the SDK off. parseAction builds a BaseActionBean from JSON, and prepareExecuteAction
 * always reports success. executeAction disables SettingsStore and then chains, through
 * CommandDispatcher, to the next action named by doActionId.
 */
package com.igexin.push.core.action.task;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloseAction implements PushMessageInterface {
    public static final String emptyValue = "";

    @Override
    public final boolean executeAction(PushTaskBean task, BaseActionBean base) {
        // Disabling happens first and regardless of whether any action is chained.
        SettingsStore.getInstance().setEnabled(false);
        // An empty doActionId means no follow-up action is dispatched.
        if (!base.getDoActionId().equals(emptyValue)) {
            CommandDispatcher.getInstance().processAction(task.getTaskId(), task.getMessageId(), base.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject json) {
        String actionIdKey = StringDecoder.decode("").intern();
        String doActionIdKey = StringDecoder.decode("").intern();
        try {
            // Both id keys must be present, or null is returned. The type field is read without a
            // has() check, so its absence throws JSONException and also yields null.
            if (json.has(doActionIdKey) && json.has(actionIdKey)) {
                BaseActionBean result = new BaseActionBean();
                result.setType(json.getString(StringDecoder.decode("").intern()));
                result.setActionId(json.getString(actionIdKey));
                result.setDoActionId(json.getString(doActionIdKey));
                return result;
            }
        } catch (JSONException ignored) {}
        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean base) {
        return ActionPrepareState.success;
    }
}

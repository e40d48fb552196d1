/*
 * Drops the current task from PushConfig.pendingTasks. The key is built by
 * CommandDispatcher.joinKey from the task and message ids, then logged and removed. parseAction
 * needs only an action id, and no follow-up action is chained.
 */
package com.igexin.push.core.action.task;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface {

    @Override
    public final boolean executeAction(PushTaskBean task, BaseActionBean base) {
        String taskKey = CommandDispatcher.getInstance().joinKey(task.getTaskId(), task.getMessageId());
        String taskIdValue = String.valueOf(taskKey);
        DebugLog.log(StringDecoder.decode("").intern().concat(taskIdValue));
        try {
            // Exceptions from remove are only logged, and true is returned either way.
            PushConfig.pendingTasks.remove(taskKey);
        } catch (Exception e) {
            DebugLog.log(StringDecoder.decode("").intern() + e.toString());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject json) {
        try {
            BaseActionBean result = new BaseActionBean();
            result.setType(StringDecoder.decode("").intern());
            // A missing action id makes getString throw, so null is returned.
            result.setActionId(json.getString(StringDecoder.decode("").intern()));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean base) {
        return ActionPrepareState.success;
    }
}

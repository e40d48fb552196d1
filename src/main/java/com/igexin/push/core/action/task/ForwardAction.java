/*
 * Does nothing itself but chain to another action. parseAction builds a ForwardBean with a fixed
 * type and two ids read from JSON. executeAction hands doActionId to
 * CommandDispatcher.processAction together with the task and message ids.
 */
package com.igexin.push.core.action.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.core.bean.ForwardBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardAction implements PushMessageInterface {

    @Override
    public final boolean executeAction(PushTaskBean task, BaseActionBean base) {
        // A null task or bean, or a null or empty doActionId, ends the chain without error.
        if (task != null && base != null && !TextUtils.isEmpty(base.getDoActionId())) {
            CommandDispatcher.getInstance().processAction(task.getTaskId(), task.getMessageId(), base.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject json) {
        try {
            ForwardBean result = new ForwardBean();
            result.setType(StringDecoder.decode("").intern());
            // If either id is missing, getString throws and the method returns null instead of a
            // partial bean.
            result.setActionId(json.getString(StringDecoder.decode("").intern()));
            result.setDoActionId(json.getString(StringDecoder.decode("").intern()));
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

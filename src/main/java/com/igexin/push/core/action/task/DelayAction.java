/*
 * Postpones work. parseAction reads action ids and a delay in seconds into a DelayBean.
 * executeAction turns that delay into an absolute deadline in PushConfig.delayUntil and re-enables
 * SettingsStore. When the deadline changes, a SettingsSyncTask wrapping the SettingsStore is
 * submitted to TaskExecutor. Unlike the close action, no doActionId follow-up is dispatched.
 */
package com.igexin.push.core.action.task;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.DelayBean;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsSyncTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayAction implements PushMessageInterface {
    public static final String emptyValue = "";

    @Override
    public final boolean executeAction(PushTaskBean task, BaseActionBean base) {
        DelayBean bean = (DelayBean) base;
        // The delay is in seconds and the deadline in epoch milliseconds. For example,
        // delaySeconds 30 at a current time of 1,000,000 gives 1,030,000.
        long newDelayUntil = System.currentTimeMillis() + bean.delaySeconds * 1000;

        SettingsStore.getInstance().setEnabled(true);
        SettingsStore store = SettingsStore.getInstance();
        // The sync task is submitted only when the deadline actually differs from the stored one.
        if (PushConfig.delayUntil != newDelayUntil) {
            PushConfig.delayUntil = newDelayUntil;
            TaskExecutor.getInstance().submit(new SettingsSyncTask(store), false, true);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject json) {
        String actionIdKey = StringDecoder.decode("").intern();
        String doActionIdKey = StringDecoder.decode("").intern();
        String delayKey = StringDecoder.decode("").intern();
        try {
            if (json.has(doActionIdKey) && json.has(actionIdKey) && json.has(delayKey)) {
                DelayBean result = new DelayBean();
                result.setType(json.getString(StringDecoder.decode("").intern()));
                result.setActionId(json.getString(actionIdKey));
                result.setDoActionId(json.getString(doActionIdKey));
                if (json.has(delayKey)) {
                    // The delay is read as a JSON string and converted with Long.valueOf.
                    result.delaySeconds = Long.valueOf(json.getString(delayKey));
                }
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

/*
 * Removes extensions by numeric id. parseAction reads a JSON array string of ints into an
 * ExtRemoveBean. executeAction passes those ids to GtcManager.removeExt and then follows
 * doActionId through CommandDispatcher. prepareExecuteAction always returns success.
 */
package com.igexin.push.core.action.task;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.core.bean.ExtRemoveBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExtRemoveAction implements PushMessageInterface {
    private static final String emptyValue = "";

    @Override
    public final boolean executeAction(PushTaskBean task, BaseActionBean base) {
        if (task != null && base != null) {
            ExtRemoveBean bean = (ExtRemoveBean) base;
            // Removal is skipped when there are no ids, but the follow-up action below still runs.
            if (bean.extIds != null && bean.extIds.length > 0) {
                Arrays.toString(bean.extIds);
                GtcManager.getInstance().removeExt(StringDecoder.decode("").intern(), bean.extIds);
            }
        }
        if (!emptyValue.equals(base.getDoActionId())) {
            CommandDispatcher.getInstance().processAction(task.getTaskId(), task.getMessageId(), base.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject json) {
        String extIdsKey = StringDecoder.decode("").intern();
        if (json.has(extIdsKey)) {
            try {
                // The ids field holds the array as a string, so it is read with getString and
                // parsed again. For example, "[3,7]" gives ids {3, 7}.
                String value = json.getString(extIdsKey);
                JSONArray array = new JSONArray(value);
                // An empty array yields null. So does any exception from a non-int entry or a
                // missing id field, since all are caught below.
                if (array.length() > 0) {
                    int[] ids = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        ids[i] = array.getInt(i);
                    }
                    ExtRemoveBean result = new ExtRemoveBean();
                    // Unlike the other fields, the type is fixed here rather than read from JSON.
                    result.setType(StringDecoder.decode("").intern());
                    result.extIds = ids;
                    result.setActionId(json.getString(StringDecoder.decode("").intern()));
                    result.setDoActionId(json.getString(StringDecoder.decode("").intern()));
                    return result;
                }
            } catch (Exception ignored) {}
        }
        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean base) {
        return ActionPrepareState.success;
    }
}

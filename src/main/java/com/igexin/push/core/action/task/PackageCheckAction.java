/*
 * Branches on whether an app is installed. parseAction reads a package name from a nested params
 * object, plus one or two follow-up action ids. executeAction checks the package through the
 * PackageManager and dispatches the matching follow-up through CommandDispatcher. If the branch
 * for the actual state has no id, nothing is dispatched.
 */
package com.igexin.push.core.action.task;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.core.bean.PackageCheckBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageCheckAction implements PushMessageInterface {

    /**
     * Any failure of getPackageInfo, including the NameNotFoundException it throws for an unknown
     * package, counts as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            if (PushConfig.context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (Exception ignored) {}
        return installed;
    }

    @Override
    public final boolean executeAction(PushTaskBean task, BaseActionBean base) {
        PackageCheckBean bean = (PackageCheckBean) base;
        String taskId = task.getTaskId();
        String msgId = task.getMessageId();
        boolean installed = isPackageInstalled(bean.packageName);
        // At most one branch fires: installed uses installedActionId and not installed uses
        // missingActionId. A null or empty id on the matching side means no follow-up.
        if (installed && bean.installedActionId != null && !bean.installedActionId.equals("")) {
            CommandDispatcher.getInstance().processAction(taskId, msgId, bean.installedActionId);
        } else if (!installed && bean.missingActionId != null && !bean.missingActionId.equals("")) {
            CommandDispatcher.getInstance().processAction(taskId, msgId, bean.missingActionId);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject json) {
        String paramsKey = StringDecoder.decode("").intern();
        String packageKey = StringDecoder.decode("").intern();
        String actionIdKey = StringDecoder.decode("").intern();
        String installedKey = StringDecoder.decode("").intern();
        String missingKey = StringDecoder.decode("").intern();
        try {
            // Validation is stepwise, and each failed step returns null. It needs a required key
            // and the action id first, then params with a package name, then at least one of the
            // two follow-up ids.
            if (!json.has(StringDecoder.decode("").intern()) || !json.has(actionIdKey)) return null;
            PackageCheckBean result = new PackageCheckBean();
            result.setType(StringDecoder.decode("").intern());
            result.setActionId(json.getString(actionIdKey));
            if (!json.has(paramsKey)) return null;
            // getJSONObject throws if params is not an object, and the catch turns that into null
            // as well.
            JSONObject params = json.getJSONObject(paramsKey);
            if (!params.has(packageKey)) return null;
            result.packageName = params.getString(packageKey);
            if (!json.has(installedKey) && !json.has(missingKey)) return null;
            if (json.has(installedKey)) result.installedActionId = json.getString(installedKey);
            if (json.has(missingKey)) result.missingActionId = json.getString(missingKey);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean base) {
        return ActionPrepareState.success;
    }
}

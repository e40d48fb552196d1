/*
 * Cancels a previously delivered push. parseAction reads a key, action ids and a cancel-all flag
 * into a CancelPushBean. executeAction looks that key up in the CoreRegistry database, stops the
 * matching task in PushConfig.taskMap, deletes its record, cancels its notification through
 * PushConfig.notificationIdMap, and removes a matching activity task. If no notification was
 * cancelled individually and cancelAll is set, it clears all of the app's notifications and then
 * reflectively asks the supported vendor push client to clear its own. The follow-up action id is
 * dispatched at the end.
 */
package com.igexin.push.core.action.task;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.sdk.AssistManager;
import com.igexin.log.DebugLog;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.core.activity.PushActivityManager;
import com.igexin.push.core.activity.TaskItem;
import com.igexin.push.core.bean.CancelPushBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class CancelPushAction implements PushMessageInterface
{
    private static final String logTag = StringDecoder._se_v1("").intern() + CancelPushAction.class.getName();

    private static void deleteCacheRecord(String key)
    {
        try
        {
            DebugLog.log(logTag + StringDecoder._se_v1("").intern() + key);
            CoreRegistry.Holder.getInstance().database.delete(StringDecoder._se_v1("").intern(), new String[]{
                    StringDecoder._se_v1("").intern()
            }, new String[]{key});
        } catch (Throwable e)
        {
            DebugLog.log(logTag + StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    @Override
    public boolean executeAction(PushTaskBean bean, BaseActionBean baseAction)
    {
        String key = StringDecoder._se_v1("").intern();
        String tableName = StringDecoder._se_v1("").intern();

        CancelPushBean cancelPushBean = (CancelPushBean) baseAction;

        String cancel_id = cancelPushBean.key;

        boolean taskidFound = false;
        // The same string is used both as the system service name and, further down, as the type
        // that marks a notification action.
        String notificationService = StringDecoder._se_v1("").intern();
        NotificationManager nm =
                (NotificationManager) PushConfig.appContext.getSystemService(notificationService);
        // A null or empty key skips the database lookup, so only the cancel-all branch can take
        // effect.
        if (!TextUtils.isEmpty(cancel_id))
        {
            Cursor cursor = null;

            try
            {
                cursor = CoreRegistry.Holder.getInstance().database
                        .query(tableName, new String[]
                                {
                                        key
                                },
                        new String[]
                                {
                                        cancel_id
                                },
                        StringDecoder._se_v1("").intern());

                if (cursor != null)
                {
                    String taskid = "";
                    // Only the first matching row is read; its message id is joined with the key
                    // to form the PushConfig.taskMap key.
                    if (cursor.moveToFirst())
                    {
                        String messageid = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                        CommandDispatcher.getInstance();
                        taskid = CommandDispatcher.joinKey(cancel_id, messageid);
                    }
                    // The task key stays empty when the query returns no row, and nothing else is
                    // done for this key.
                    if (!taskid.equals(""))
                    {

                        PushTaskBean pushTaskBean = PushConfig.taskMap.get(taskid);
                        if (pushTaskBean != null)
                        {
                            // The in-memory task is marked stopped before its stored record is
                            // deleted, so later lookups by this key find nothing.
                            pushTaskBean.setStop(true);

                            try
                            {
                                DebugLog.log(logTag + StringDecoder._se_v1("").intern() + cancel_id);
                                CoreRegistry.Holder.getInstance().database.delete(tableName, new String[]{key}, new String[]{cancel_id});
                            } catch (Throwable e)
                            {
                                DebugLog.log(logTag + StringDecoder._se_v1("").intern() + e.toString());
                            }
                            // The per-action id is turned into a string and compared against a
                            // sentinel; only other values lead on to the notification check.
                            String aid = String.valueOf(pushTaskBean.getPerActionid());
                            if (!aid.equals(StringDecoder._se_v1("").intern()))
                            {
                                BaseActionBean actionBean = pushTaskBean.getBaseAction(aid);
                                if (actionBean.getType().equals(notificationService))
                                {
                                    // A notification is cancelled only when an id was recorded for
                                    // this key. Setting taskidFound then suppresses the cancel-all
                                    // branch.
                                    if (PushConfig.notificationIdMap.containsKey(cancel_id))
                                    {
                                        nm.cancel(PushConfig.notificationIdMap.get(cancel_id));
                                        PushConfig.notificationIdMap.remove(cancel_id);
                                        taskidFound = true;
                                    }
                                }
                            }

                            try
                            {
                                // The activity task registered under this fixed id is removed only
                                // when its key matches the cancelled key; failures here are
                                // ignored.
                                TaskItem taskItem =
                                        PushActivityManager.getInstance().getTask(Long.valueOf(11111111L));

                                if (taskItem != null
                                        && taskItem.getKey().equals(cancel_id))
                                {
                                    PushActivityManager.getInstance().removeTask(taskItem);
                                }
                            } catch (Throwable e)
                            {
                            }
                        }
                    }
                }

            } catch (Throwable e)
            {
            } finally
            {
                // The cursor is closed on every path, including when the lookup threw and the
                // targeted cancel was abandoned.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        try
        {
            // Cancel-all runs only when no single notification was matched, even if the key lookup
            // itself succeeded.
            if (!taskidFound && cancelPushBean.cancelAll)
            {
                DebugLog.log(logTag + StringDecoder._se_v1("").intern());

                nm.cancelAll();

                // After clearing all notifications, the vendor push client is invoked reflectively
                AssistManager assistManager = AssistManager.getInstance();
                Context context = PushConfig.appContext;
                // The vendor step runs only when an assist push manager exists and reports that it
                // is supported.
                if (assistManager.pushManager != null && assistManager.pushManager.isSupport())
                {
                    String brand = assistManager.pushManager.getBrandCode();
                    String errorPrefix = StringDecoder._se_v1("").intern();
                    String method = StringDecoder._se_v1("").intern();
                    // The brand code picks the vendor client class. The same method name is then
                    // looked up on that class and invoked statically with the application context;
                    // a failure is logged and not thrown.
                    if (brand.equals(StringDecoder._se_v1("").intern()))
                    {
                        try
                        {
                            MiPushClient.class.getDeclaredMethod(method, Context.class).invoke(null, context);
                        } catch (Throwable e)
                        {
                            DebugLog.log(errorPrefix + e.toString());
                        }
                        DebugLog.log(StringDecoder._se_v1("").intern());
                    } else if (assistManager.pushManager.getBrandCode().equals(StringDecoder._se_v1("").intern()))
                    {
                        try
                        {
                            PushManager.class.getDeclaredMethod(method, Context.class).invoke(
                                    null, context);
                        } catch (Throwable e)
                        {
                            DebugLog.log(errorPrefix + e.toString());
                        }
                        DebugLog.log(StringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (Throwable e)
        {
        }
        // The follow-up action is dispatched whether or not anything was cancelled.
        if (!baseAction.getDoActionId().equals(""))
        {
            CommandDispatcher.getInstance();
            CommandDispatcher.processAction(bean.getTaskId(),
                    bean.getMessageId(),
                    baseAction.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(JSONObject jsonObject)
    {
        String key = StringDecoder._se_v1("").intern();
        String actionIdKey = StringDecoder._se_v1("").intern();
        String doActionIdKey = StringDecoder._se_v1("").intern();

        try
        {
            // The doActionId, actionId and key entries are all required; if any is missing, null
            // is returned.
            if (!jsonObject.has(doActionIdKey) || !jsonObject.has(actionIdKey) || !jsonObject.has(key))
            {
                return null;
            }
            CancelPushBean cancelPushBean = new CancelPushBean();
            cancelPushBean.setType(StringDecoder._se_v1("").intern());

            cancelPushBean.setActionId(jsonObject.getString(actionIdKey));
            cancelPushBean.setDoActionId(jsonObject.getString(doActionIdKey));

            cancelPushBean.key = jsonObject.getString(key);
            // optBoolean yields false when the flag is absent or not a boolean value, so
            // cancel-all is opt-in.
            cancelPushBean.cancelAll = jsonObject.optBoolean(StringDecoder._se_v1("").intern());
            return cancelPushBean;
        } catch (Exception e)
        {
        }

        return null;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(PushTaskBean bean,
                                                   BaseActionBean baseAction)
    {
        return ActionPrepareState.success;
    }
}

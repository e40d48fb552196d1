// Stand-in for the Getui (igexin) SDK's IntentDispatcher (the SDK is not served): runs the actions of push tasks and passes intents on.
package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.core.action.task.ActivityAction;
import com.igexin.push.core.action.task.CancelPushAction;
import com.igexin.push.core.action.task.CloseAction;
import com.igexin.push.core.action.task.DelayAction;
import com.igexin.push.core.action.task.ExtRemoveAction;
import com.igexin.push.core.action.task.ForwardAction;
import com.igexin.push.core.action.task.PackageCheckAction;
import com.igexin.push.core.action.task.RemoveTaskAction;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class IntentDispatcher {
    private static final IntentDispatcher INSTANCE = new IntentDispatcher();
    private static volatile boolean running;
    /** The task actions, by their class: their type names are all hidden (""), so the type cannot tell them apart. */
    private final Map<String, PushMessageInterface> actions = new ConcurrentHashMap<>();
    /** Which action parsed each action bean of a stored task. */
    private final Map<BaseActionBean, PushMessageInterface> parsedBy = Collections.synchronizedMap(new WeakHashMap<>());

    private IntentDispatcher() {
        register(new ActivityAction());
        register(new CancelPushAction());
        register(new CloseAction());
        register(new DelayAction());
        register(new ExtRemoveAction());
        register(new ForwardAction());
        register(new PackageCheckAction());
        register(new RemoveTaskAction());
    }

    public static IntentDispatcher getInstance() {
        return INSTANCE;
    }

    public static boolean isRunning() {
        return running;
    }

    public void register(PushMessageInterface action) {
        actions.put(action.getClass().getName(), action);
    }

    /** Parses one action of a pushed task with the action of the given class; null when it does not parse. */
    public BaseActionBean parseAction(Class<? extends PushMessageInterface> kind, JSONObject json) {
        PushMessageInterface handler = actions.get(kind.getName());
        BaseActionBean action = handler == null ? null : handler.parseAction(json);
        if (action != null) {
            parsedBy.put(action, handler);
        }
        return action;
    }

    /** Runs one action of a stored task. */
    public boolean processAction(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.taskMap.get(CommandDispatcher.joinKey(taskId, messageId));
        if (task == null || task.isStop()) {
            return false;
        }
        BaseActionBean action = task.getBaseAction(actionId);
        if (action == null) {
            return false;
        }
        PushMessageInterface handler = parsedBy.get(action);
        if (handler == null) {
            return false;
        }
        running = true;
        try {
            if (handler.prepareExecuteAction(task, action) != PushMessageInterface.ActionPrepareState.success) {
                return false;
            }
            return handler.executeAction(task, action);
        } finally {
            running = false;
        }
    }

    /** Keeps the task for processAction when every one of its actions was parsed by a task action. */
    public boolean checkTask(JSONObject json, PushTaskBean task) {
        if (task == null) {
            return false;
        }
        for (BaseActionBean action : task.getActionChains()) {
            if (!parsedBy.containsKey(action)) {
                return false;
            }
        }
        PushConfig.taskMap.put(CommandDispatcher.joinKey(task.getTaskId(), task.getMessageId()), task);
        return true;
    }

    public void dispatch(Intent intent) {
        if (PushConfig.context != null) {
            PushConfig.context.sendBroadcast(intent);
        }
    }

    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            CommandDispatcher.handleCommand(extras);
        }
    }

    public void restart() {
        running = false;
    }
}

// Stand-in for the Getui (igexin) SDK's IntentDispatcher (the SDK is not served): runs the actions of push tasks and passes intents on.
package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IntentDispatcher {
    private static final IntentDispatcher INSTANCE = new IntentDispatcher();
    private static volatile boolean running;
    private final Map<String, PushMessageInterface> actions = new ConcurrentHashMap<>();

    public static IntentDispatcher getInstance() {
        return INSTANCE;
    }

    public static boolean isRunning() {
        return running;
    }

    public void register(String type, PushMessageInterface action) {
        actions.put(type, action);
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
        PushMessageInterface handler = actions.get(action.getType());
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

    /** True when every action of the task has a handler. */
    public boolean checkTask(JSONObject json, PushTaskBean task) {
        if (task == null) {
            return false;
        }
        for (BaseActionBean action : task.getActionChains()) {
            if (!actions.containsKey(action.getType())) {
                return false;
            }
        }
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

/*
 * Keeps one registry of TaskItem objects keyed by their id, and can start PushActivity for a task
 * after adding it to that registry. The intent carries only the task id, so anything reading that
 * id can find the task through getTask only while the task stays in the map, that is, until
 * removeTask drops it.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushActivityManager {
    private static PushActivityManager instance;
    
    private Map<Long, TaskItem> tasks;
    
    private PushActivityManager() {
        tasks = new HashMap<Long, TaskItem>();
    }

    public static PushActivityManager getInstance() {
        if (instance == null) {
            instance = new PushActivityManager();
        }
        return instance;
    }

    private void startPushActivity(final TaskItem task) {
        if (task != null) {
            // Added before the launch so the id in the intent resolves to this task; a second task
            // with the same id replaces the first.
            tasks.put(task.getId(), task);

            // start push activity
            Intent intent = new Intent(PushConfig.context, PushActivity.class);
            intent.putExtra(StringDecoder._se_v1("").intern(), task
                    .getId());
            // Android needs this flag to start an activity from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushConfig.context.startActivity(intent);
        }
    }

    private void cancelTask(final TaskItem task) {
        if (task != null) {
            removeTask(task);
        }
    }

    private void addTask(final TaskItem task) {
        if (task != null) {
            tasks.put(task.getId(), task);
        }
    }

    /**
     * Returns null when no task with this id is registered, including after removeTask.
     */
    public final TaskItem getTask(final Long taskId) {
        return tasks.get(taskId);
    }

    public final void removeTask(final TaskItem task) {
        if (task != null) {
            tasks.remove(task.getId());
        }
    }
}

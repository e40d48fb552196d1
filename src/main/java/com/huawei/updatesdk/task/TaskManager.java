/*
 * Starts update request tasks on the shared two-thread pool and keeps a process-wide list of async
 * tasks. createTask builds an UpdateRequestTask and submits it right away, but it does not put
 * that task in the list; only addTask fills the list. addTask drops finished or cancelled entries
 * before adding, so old tasks do not pile up.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.factory.UpdateRequestTask;
import com.huawei.updatesdk.framework.service.request.bean.ResultListener;
import com.huawei.updatesdk.service.request.RequestBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManager {

    /**
     * remember all tasks.
     */
    private static List<AsyncTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * create and start request task.
     *
     * @param req      request.
     * @param callback callback.
     * @return created task.
     */
    public static UpdateRequestTask createTask(RequestBean req, ResultListener callback) {
        UpdateRequestTask task = new UpdateRequestTask(req, callback);
        startTask(task, req);
        return task;
    }

    public static List<AsyncTask> getTasks() {
        return tasks;
    }

    public static void addTask(AsyncTask task) {
        if (task == null) {
            return;
        }
        // The loop walks a snapshot, so removing during it is allowed. A null entry is skipped and
        // stays in the list.
        for (AsyncTask t : tasks) {
            if (t != null) {
                if (t.getStatus() == AsyncTask.Status.FINISHED || t.isCancelled()) {
                    tasks.remove(t);
                }
            }
        }
        tasks.add(task);
    }

    private static void startTask(UpdateRequestTask task, RequestBean req) {
        Logger2.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + ThreadPools.normalPool.getActiveCount() + StringDecoder._se_v1("").intern() + ThreadPools.normalPool.getTaskCount());
        // normalPool is passed as the executor, so tasks started here share its two threads and
        // its unbounded queue.
        task.executeOn(ThreadPools.normalPool);
    }
}

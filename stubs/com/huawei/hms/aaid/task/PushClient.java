// Stand-in for the HMS push SDK's client (the SDK is not served): carries the context and runs a task with HMS Core's
// answer to it (HMS Core, a device service, is not rebuilt: its answer is what the caller hands in).
package com.huawei.hms.aaid.task;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.task.BaseVoidTask;

import unnamed.TaskCompletion;

public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public TaskCompletion<Void> execute(BaseVoidTask task, ResponseErrorCode answer) {
        TaskCompletion<Void> completion = new TaskCompletion<>();
        task.doExecute(this, answer, task.getTransactionId(), completion);
        return completion;
    }
}

// Stand-in for the HMS push SDK's task base (the SDK is not served): holds the call's uri and parameters.
package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskCompletion;

public abstract class BaseVoidTask {
    private final String uri;
    private final String params;
    private final String transactionId;

    public BaseVoidTask(String uri, String params, String transactionId) {
        this.uri = uri;
        this.params = params;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public String getParams() {
        return params;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public abstract void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String str,
            TaskCompletion<Void> taskCompletion);

    public abstract int getApiLevel();

    public abstract int getMinApkVersion();
}

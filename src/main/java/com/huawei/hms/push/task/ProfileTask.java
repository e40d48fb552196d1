/*
 * Turns a push service reply into the outcome of a void task. Error code zero completes the task
 * with a null result, and any other code fails it with an ApiException. In both cases the call is
 * then reported through PushBiUtil.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskCompletion;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String uri, String params, String transactionId) {
        super(uri, params, transactionId);
    }

    @Override
    public void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String str, TaskCompletion<Void> taskCompletion) {
        String tag = StringDecoder._se_v1("").intern();
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(tag, StringDecoder._se_v1("").intern());
            taskCompletion.setResult(null);
        } else {
            HMSLog.e(tag, StringDecoder._se_v1("").intern() + responseErrorCode.getErrorCode());
            // A code that ErrorEnum recognises uses that enum's own ApiException. A code that maps
            // to ERROR_UNKNOWN instead keeps its raw code and reason in a new Status.
            ErrorEnum error = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            if (ErrorEnum.ERROR_UNKNOWN != error) {
                taskCompletion.setException(error.toApiException());
            } else {
                taskCompletion.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // This runs after setResult or setException, so the report goes out for successes and
        // failures alike.
        PushBiUtil.reportExit(pushClient.getContext(), getUri(), responseErrorCode);
    }

    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }
}

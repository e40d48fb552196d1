// Stand-in for the HMS push SDK's BI reporting (the analytics service is not rebuilt): logs the call's exit.
package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

public final class PushBiUtil {
    private PushBiUtil() {
    }

    public static void reportExit(Context context, String uri, ResponseErrorCode code) {
        HMSLog.i("PushBiUtil", uri + " exit " + (code == null ? "" : code.getErrorCode()));
    }
}

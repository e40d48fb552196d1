// Stand-in for the Huawei update SDK's network check (the SDK is not served): the HMS framework's network check.
package com.huawei.updatesdk.framework.support.util.network;

import android.content.Context;

import com.huawei.hms.framework.common.NetworkUtil;

public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}

// Stand-in for the HMS GRS SDK's GrsClient (the route server is not rebuilt): no route is known, so "" is returned and callers use their default address.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsClient {
    private final Context context;
    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return "";
    }
}

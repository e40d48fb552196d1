// Stand-in for the HMS GRS SDK's GrsResultListener (the SDK is not served): told of each route response.
package com.huawei.hms.framework.network.grs.loader;

public interface GrsResultListener {
    void onResult(GrsResponse result);
}

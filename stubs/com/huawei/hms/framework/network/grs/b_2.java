// Stand-in for the HMS GRS SDK's route query callback (the SDK is not served): told of the response of an asynchronous route query, or of its failure.
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.loader.GrsResponse;

public interface b_2 {
    void a();

    void a(GrsResponse response);
}

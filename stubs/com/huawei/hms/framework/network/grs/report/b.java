// Stand-in for the HMS GRS SDK's pending query (the SDK is not served): the future of a running route query, shared while it runs.
package com.huawei.hms.framework.network.grs.report;

import java.util.concurrent.Future;

public class b {
    private final Future future;

    public b(Future future) {
        this.future = future;
    }

    public Future a() {
        return future;
    }

    public boolean b() {
        return !future.isDone();
    }
}

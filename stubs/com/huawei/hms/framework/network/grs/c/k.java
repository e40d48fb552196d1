// Stand-in for the HMS GRS SDK's route query task (the SDK is not served): queries the route servers for one request.
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.loader.GrsRequestManager;
import com.huawei.hms.framework.network.grs.loader.GrsResponse;
import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;
import com.huawei.hms.framework.network.grs.report.GrsReportRequest;

import java.util.concurrent.Callable;

class k implements Callable<GrsResponse> {
    private final m a;
    private final GrsReportRequest b;
    private final String c;
    private final GrsQueryOptions d;

    k(m manager, GrsReportRequest request, String grsParas, GrsQueryOptions options) {
        this.a = manager;
        this.b = request;
        this.c = grsParas;
        this.d = options;
    }

    @Override
    public GrsResponse call() {
        return new GrsRequestManager(b, m.b(a)).query(m.a(a), c, d);
    }
}

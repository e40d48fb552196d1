// Stand-in for the HMS GRS SDK's asynchronous route query (the SDK is not served): runs the query and hands the response to the callback.
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.b_2;
import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;
import com.huawei.hms.framework.network.grs.report.GrsReportRequest;

class l implements Runnable {
    private final m a;
    private final GrsReportRequest b;
    private final String c;
    private final GrsQueryOptions d;
    private final b_2 e;

    l(m manager, GrsReportRequest request, String grsParas, GrsQueryOptions options, b_2 callback) {
        this.a = manager;
        this.b = request;
        this.c = grsParas;
        this.d = options;
        this.e = callback;
    }

    @Override
    public void run() {
        m.a(a, a.a(b, c, d), e);
    }
}

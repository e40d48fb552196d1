// Stand-in for the HMS GRS SDK's GrsBackupTask (the SDK is not served): runs the route queries of a request manager.
package com.huawei.hms.framework.network.grs.loader;

import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public class GrsBackupTask implements Callable<GrsResponse> {
    private final GrsRequestManager manager;
    private final ExecutorService executor;
    private final String requestParam;
    private final GrsQueryOptions queryOptions;

    public GrsBackupTask(GrsRequestManager manager, ExecutorService executor, String requestParam,
            GrsQueryOptions queryOptions) {
        this.manager = manager;
        this.executor = executor;
        this.requestParam = requestParam;
        this.queryOptions = queryOptions;
    }

    @Override
    public GrsResponse call() {
        return GrsRequestManager.queryTask(manager, executor, requestParam, queryOptions);
    }
}

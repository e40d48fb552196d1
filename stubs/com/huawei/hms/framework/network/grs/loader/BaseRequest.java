// Stand-in for the HMS GRS SDK's BaseRequest (the SDK is not served): the data of one route request; a GET without query options, else a POST.
package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;

import java.util.concurrent.Callable;

public class BaseRequest {
    private final String url;
    private final int index;
    private final GrsResultListener listener;
    private final Context context;
    private final String requestParam;
    private final GrsBaseInfo baseInfo;
    private final GrsQueryOptions queryOptions;

    public BaseRequest(String url, int index, GrsResultListener listener, Context context, String requestParam,
            GrsBaseInfo baseInfo, GrsQueryOptions queryOptions) {
        this.url = url;
        this.index = index;
        this.listener = listener;
        this.context = context;
        this.requestParam = requestParam;
        this.baseInfo = baseInfo;
        this.queryOptions = queryOptions;
    }

    public GrsResultListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public GrsQueryOptions getQueryOptions() {
        return queryOptions;
    }

    public Callable<GrsResponse> getCallable() {
        if (queryOptions == null) {
            return new GetRequest(url, index, listener, context, requestParam, baseInfo);
        }
        return new PostRequest(url, index, listener, context, requestParam, baseInfo, queryOptions);
    }
}

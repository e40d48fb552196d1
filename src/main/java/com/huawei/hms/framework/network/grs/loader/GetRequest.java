package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.loader.GrsResultListener;
import com.huawei.hms.framework.network.grs.loader.BaseRequest;
import com.huawei.hms.framework.network.grs.connection.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GetRequest extends BaseRequest implements Callable<GrsResponse> {

    private static final String logTag ="";

    public GetRequest(String str, int timeout, GrsResultListener grsResultListener, Context context, String str1, GrsBaseInfo grsBaseInfo) {
        super(str, timeout, grsResultListener, context, str1, grsBaseInfo, null);
    }

    @Override
    public GrsResponse call() {
        Logger.i(logTag, StringDecoder._se_v1("").intern());
        HttpsURLConnection conn = null;
        // get time started
        long elapsedRealtime1 = SystemClock.elapsedRealtime();
        long currentTimeMillis2 = System.currentTimeMillis();
        long refreshTime = 0;
        GrsResponse response;
        InputStream xmlraw1 = null;
        try {
            conn = HttpsConnector.openSslConnection(getUrl(), getContext(), getRequestParam());
            if (conn == null) {
                Logger.w(logTag, StringDecoder._se_v1("").intern());
                return null;
            }
            conn.setRequestMethod(StringDecoder._se_v1("").intern());
            conn.connect();
            int resCode = conn.getResponseCode();
            byte[] httpBody = null;
            if (resCode == HttpsURLConnection.HTTP_OK) {
                try {
                    xmlraw1 = conn.getInputStream();
                    httpBody = IoUtils.toByteArray(xmlraw1);
                } finally {
                    IoUtils.closeSecure(xmlraw1);
                }
            }
            Map<String, List<String>> headers = conn.getHeaderFields();
            conn.disconnect();
            long capSize = SystemClock.elapsedRealtime();
            refreshTime = System.currentTimeMillis();
            if (httpBody == null) {
                httpBody = new byte[0];
            }
            response = new GrsResponse(resCode, headers, httpBody, capSize - elapsedRealtime1);
        } catch (IOException e) {
            long capSize = SystemClock.elapsedRealtime();
            refreshTime = System.currentTimeMillis();
            Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
            response = new GrsResponse(e, capSize - elapsedRealtime1);
        }
        response.setEtag(getUrl());
        response.setRetryAfter(getIndex());
        response.setCacheDuration(currentTimeMillis2);
        response.setRefreshDuration(refreshTime);

        if (getListener() != null) {
            getListener().onResult(response);
        }
        return response;
    }

}

/*
 * Sends one HTTPS request with a body taken from the query options and wraps the outcome in a
 * GrsResponse. The flow matches GetRequest: open through HttpsConnector, send, read the body only
 * on status 200, stamp timing and request details on the response, notify the optional listener
 * and return it. An IOException is turned into an exception-carrying response rather than thrown.
 */
package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;
import com.huawei.hms.framework.network.grs.loader.GrsResultListener;
import com.huawei.hms.framework.network.grs.loader.BaseRequest;
import com.huawei.hms.framework.network.grs.connection.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class PostRequest extends BaseRequest implements Callable<GrsResponse> {

    private static final String logTag ="";

    public PostRequest(String url, int index, GrsResultListener grsResultListener, Context context, String requestParam, GrsBaseInfo grsBaseInfo, GrsQueryOptions queryOptions) {
        super(url, index, grsResultListener, context, requestParam, grsBaseInfo, queryOptions);
    }

    @Override
    public GrsResponse call() {
        Logger.i(logTag, StringDecoder._se_v1("").intern());
        HttpsURLConnection conn = null;
        // get time started
        long startElapsed = SystemClock.elapsedRealtime();
        long startTime = System.currentTimeMillis();
        GrsResponse response;
        InputStream input = null;
        long refreshTime = 0;
        try {
            conn = HttpsConnector.openSslConnection(getUrl(), getContext(), getRequestParam());
            // Without a connection the method returns null before any response exists, so the
            // listener is not called.
            if (conn == null) {
                Logger.w(logTag, StringDecoder._se_v1("").intern());
                return null;
            }
            conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            conn.setRequestMethod(StringDecoder._se_v1("").intern());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();

            OutputStream os = conn.getOutputStream();
            GrsQueryOptions config = getQueryOptions();
            // The body string defaults to empty when the options hold no value under this key, so
            // an empty body is sent rather than failing.
            String params = config.getString(StringDecoder._se_v1("").intern(), "");
            // An unsupported charset name raises UnsupportedEncodingException, which is an
            // IOException, so it ends in the catch block like a network failure.
            os.write(params.getBytes(StringDecoder._se_v1("").intern()));
            // The stream is closed so the body is complete before getResponseCode waits for the
            // server's reply.
            os.close();
            int resCode = conn.getResponseCode();
            byte[] httpBody = null;
            if (resCode == HttpsURLConnection.HTTP_OK) {
                try {
                    input = conn.getInputStream();
                    httpBody = IoUtils.toByteArray(input);
                } finally {
                    IoUtils.closeSecure(input);
                }
            }
            Map<String, List<String>> headers = conn.getHeaderFields();
            conn.disconnect();
            long endElapsed = SystemClock.elapsedRealtime();
            refreshTime = System.currentTimeMillis();
            // Non-200 statuses leave the body unread and get a zero-length array, so GrsResponse
            // never receives a null body.
            if (httpBody == null) {
                httpBody = new byte[0];
            }
            response = new GrsResponse(resCode, headers, httpBody, endElapsed - startElapsed);
        } catch (IOException e) {
            long endElapsed = SystemClock.elapsedRealtime();
            refreshTime = System.currentTimeMillis();
            Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
            response = new GrsResponse(e, endElapsed - startElapsed);
        }
        // URL and index land in the etag and retryAfter slots; RequestReporter later parses
        // getEtag as a URL to report its host.
        response.setEtag(getUrl());
        response.setRetryAfter(getIndex());
        response.setCacheDuration(startTime);
        response.setRefreshDuration(refreshTime);

        if (getListener() != null) {
            getListener().onResult(response);
        }
        return response;
    }
}

/*
 * Holds a single GtHttpClient, built once when the class loads and used by every request in this
 * package. Each call passes through a logging interceptor and then a network-availability check.
 */
package com.getui.gtc.config;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.logging.GtcLogger;

import java.io.IOException;

public final class HttpClientHolder {
    public static GtHttpClient httpClient
            = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(GtcLogger.SingletonHolder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                @Override
                public final Response intercept(Chain chain)
                        throws IOException {
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context()))
                        throw new IllegalStateException(StringDecoder.decode("").intern());
                    else
                        return chain.proceed(chain.request());
                }
            }).build();
}

// Stand-in for the Getui GTC SDK's LoggerInterceptor (the SDK is not served): logs each request and its response code.
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d("http " + request.method() + " " + request.url() + " tag=" + request.tag());
        try {
            Response response = chain.proceed(request);
            logger.d("http " + request.url() + " -> " + response.code());
            return response;
        } catch (IOException e) {
            logger.w("http " + request.url() + " failed: " + e);
            throw e;
        }
    }
}

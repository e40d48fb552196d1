// Stand-in for the Getui GTC SDK's http Request (the SDK is not served): url, method, headers, body, tag and an optional crypt interceptor.
package com.getui.gtc.base.http;

import java.util.HashMap;
import java.util.Map;

public final class Request {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final RequestBody body;
    private final String tag;
    private final Interceptor cryptInterceptor;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
        this.tag = builder.tag;
        this.cryptInterceptor = builder.cryptInterceptor;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public RequestBody body() {
        return body;
    }

    public String tag() {
        return tag;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.headers = new HashMap<>(headers);
        builder.body = body;
        builder.tag = tag;
        builder.cryptInterceptor = cryptInterceptor;
        return builder;
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private Map<String, String> headers = new HashMap<>();
        private RequestBody body;
        private String tag;
        private Interceptor cryptInterceptor;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder header(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}

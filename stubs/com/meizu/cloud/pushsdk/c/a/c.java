// Stand-in for the Meizu push SDK's obfuscated response c.a.c (the SDK is not served): result a(), success b(), error c().
package com.meizu.cloud.pushsdk.c.a;

import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;

public class c<T> {
    private final T result;
    private final ErrorInfo error;

    public c(T result, ErrorInfo error) {
        this.result = result;
        this.error = error;
    }

    public T a() {
        return result;
    }

    public boolean b() {
        return error == null;
    }

    public ErrorInfo c() {
        return error;
    }
}

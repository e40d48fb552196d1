// Stand-in for the Meizu push SDK's PushResponse (the SDK is not served): the response c.a.c under its readable names.
package com.meizu.cloud.pushsdk.networking.common;

import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;

public class PushResponse<T> extends com.meizu.cloud.pushsdk.c.a.c<T> {

    public PushResponse(T result, ErrorInfo error) {
        super(result, error);
    }

    public boolean isSuccessful() {
        return b();
    }

    public T getResult() {
        return a();
    }

    public ErrorInfo getError() {
        return c();
    }
}

// Stand-in for the Meizu push SDK's ErrorInfo (the SDK is not served): the request error c.b.a under its readable names.
package com.meizu.cloud.pushsdk.networking.error;

public class ErrorInfo extends com.meizu.cloud.pushsdk.c.b.a {

    public ErrorInfo(int code, String message, String detail) {
        super(code, message, detail);
    }

    public int getCode() {
        return b();
    }

    public String getMessage() {
        return c();
    }

    public String getDetail() {
        return a();
    }
}

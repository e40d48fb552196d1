// Stand-in for the Meizu push SDK's obfuscated request error c.b.a (the SDK is not served): detail a(), code b(), message c().
package com.meizu.cloud.pushsdk.c.b;

public class a {
    private final int code;
    private final String message;
    private final String detail;

    public a(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public String a() {
        return detail;
    }

    public int b() {
        return code;
    }

    public String c() {
        return message;
    }
}

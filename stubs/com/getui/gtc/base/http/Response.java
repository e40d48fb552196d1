// Stand-in for the Getui GTC SDK's http Response (the SDK is not served): status code, headers and body bytes.
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Response {
    private final Request request;
    private final int code;
    private final Map<String, String> headers;
    private final byte[] body;

    public Response(Request request, int code, Map<String, String> headers, byte[] body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public Body body() {
        return body == null ? null : new Body(body);
    }

    public static final class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public void file(File file) throws IOException {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
    }
}

// Stand-in for the Getui (igexin) SDK's HttpTask (the SDK is not served): posts its body to its url (or gets the url
// when it has no body) and hands back the answer.
package com.igexin.push.net.http;

import com.igexin.push.scheduler.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.igexin.push.util.HttpHelper;

public abstract class HttpTask extends Task {
    public String url;
    public byte[] body;
    public boolean decodeResponse = true;
    public boolean resultSuccess;

    public HttpTask(String url) {
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            byte[] response = body == null ? get(url) : HttpHelper.postBytes(url, body);
            if (response == null) {
                onError(new Exception("no response"));
            } else {
                onResponse(response);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    /** A request with no body: a GET of the url; null when the server does not answer 200. */
    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    public abstract void onResponse(byte[] data) throws Exception;

    public void onError(Exception e) {
    }
}

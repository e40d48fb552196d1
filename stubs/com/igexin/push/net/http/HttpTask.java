// Stand-in for the Getui (igexin) SDK's HttpTask (the SDK is not served): posts its body to its url and hands back the answer.
package com.igexin.push.net.http;

import com.igexin.push.scheduler.Task;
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
            byte[] response = HttpHelper.postBytes(url, body);
            if (response == null) {
                onError(new Exception("no response"));
            } else {
                onResponse(response);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    public abstract void onResponse(byte[] data) throws Exception;

    public void onError(Exception e) {
    }
}

// Stand-in for the Getui GTC SDK's ServerInfoManager (the SDK is not served): the server-sent settings, cached, refreshed through ServerRequest.
package com.getui.gtc.server;

import com.getui.gtc.net.RequestCallback;
import com.getui.gtc.net.RequestListener;
import com.getui.gtc.net.ServerRequest;

import java.util.Map;

public final class ServerInfoManager {

    public static Map<String, String> fetchServerInfo(final RequestListener listener) {
        return ServerRequest.request(new RequestCallback() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onFailure(message);
                }
            }

            @Override
            public void onResponse(Map<String, String> errorMap, Map<String, String> resultMap) {
                if (listener != null) {
                    listener.onResponse(errorMap, resultMap);
                }
            }
        });
    }
}

/*
 * Sends configuration requests through RequestExecutor to a server address chosen by
 * ServerManager, and returns whatever the executor returns. One overload takes the caller's
 * SdkInfo, prefers that object's own URL, and hands only clean result maps to a Listener. The
 * other uses SdkConfig's app id and device id and confirms the server on any response. On an
 * IOException it asks ServerManager to switch servers and sends the request again, while
 * forwarding failures and responses to the caller's callback.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.logging.GtcLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

public final class ServerRequest {

    public static Map<String, String> request(SdkInfo info, final Listener listener) {
        String server = ServerManager.getServer(StringDecoder.decode("").intern());
        Request.Builder builder = new Request.Builder();
        String url;
        // Without a URL from info, the server address is put into a format template; otherwise the
        // URL from info is used unchanged.
        if (TextUtils.isEmpty(info.getPsUrl())) {
            Object[] formatArgs = {server};
            url = String.format(StringDecoder.decode("").intern(), formatArgs);
        } else {
            url = info.getPsUrl();
        }
        Request request = builder.url(url).moduleName(info.getModuleName()).cid(info.getCid())
                .version(info.getVersion()).appId(info.getAppid()).withDefaults()
                .callback(new RequestCallback() {
                    // Errors are dropped on this path, so there is no server switch and no retry.
                    @Override
                    public final void onError(Exception e) {
                    }

                    @Override
                    public final void onFailure(String message) {
                        String text = String.valueOf(message);
                        GtcLogger.error(StringDecoder.decode("").intern().concat(text));
                    }

                    @Override
                    public final void onResponse(Map<String, String> errorMap, Map<String, String> resultMap) {
                        // The listener is called only when there is no error map and the result
                        // map is non-null; every other response is discarded.
                        if (errorMap == null) {
                            if (resultMap == null) {
                                return;
                            }
                            if (listener != null) {
                                listener.onResult(resultMap);
                            }
                        }
                    }
                }).build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    public static Map<String, String> request(final RequestCallback callback) {
        // Captured as final so the callbacks switch away from, or confirm, exactly the address
        // this request used.
        final String server = ServerManager.getServer(StringDecoder.decode("").intern());
        Request.Builder builder = new Request.Builder().moduleName(StringDecoder.decode("").intern());
        Object[] formatArgs = {server};
        Request request = builder.url(String.format(StringDecoder.decode("").intern(), formatArgs))
                .appId(SdkConfig.appId).cid(SdkConfig.deviceId)
                .version(StringDecoder.decode("").intern()).withDefaults()
                .callback(new RequestCallback() {
                    // Only IOException is handled; other exceptions are neither retried nor passed
                    // to the callback.
                    @Override
                    public final void onError(Exception e) {
                        // on network failure, move to the next server and retry
                        if (e instanceof IOException) {
                            String serverKey = StringDecoder.decode("").intern();
                            // A retry happens only when switchServer returns true, which ends the
                            // recursion once it refuses to switch. Each retry reads the new
                            // current server at its start.
                            if (ServerManager.switchServer(serverKey, server)) {
                                GtcLogger.error(new StringBuilder(StringDecoder.decode("").intern())
                                        .append(server)
                                        .append(StringDecoder.decode("").intern())
                                        .append(ServerManager.getServer(serverKey)).toString());
                                // The retry's return value is discarded, so its result reaches the
                                // caller only through the callback.
                                ServerRequest.request(callback);
                            }
                        }
                    }

                    @Override
                    public final void onFailure(String message) {
                        String text = String.valueOf(message);
                        GtcLogger.error(StringDecoder.decode("").intern().concat(text));
                        // A null callback is allowed; the failure is then only logged.
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }

                    @Override
                    public final void onResponse(Map<String, String> errorMap, Map<String, String> resultMap) {
                        // Any response, even one that carries an error map, confirms the server as
                        // working.
                        ServerManager.confirmServer(StringDecoder.decode("").intern(), server);
                        if (callback != null) {
                            callback.onResponse(errorMap, resultMap);
                        }
                    }
                }).build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    public interface Listener {
        void onResult(Map<String, String> config);
    }
}

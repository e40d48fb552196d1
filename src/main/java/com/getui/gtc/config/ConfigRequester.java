/*
 * Fetches one remote configuration string by posting a JSON document to a server chosen by
 * ServerManager and reading one field back from the JSON reply. fetchConfigAsync runs fetchConfig
 * on ScheduleQueue and hands the result to an optional callback. fetchConfig builds a root object
 * holding a fixed entry and a nested body. It fills the body with the optional extra argument, up
 * to three cached values from DimManager, the app id and the package name, then sends it through
 * the shared HttpClientHolder client with PtRASCryptoInterceptor. On an IOException it asks
 * ServerManager to switch servers and tries again in a loop.
 */
package com.getui.gtc.config;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.logging.GtcLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigRequester {
    public interface Callback {
        void onResult(String result);
    }

    /**
     * Returns at once and does the work on ScheduleQueue. A null callback is skipped. A failure is
     * only logged and never reaches the callback, so a caller waiting for a result gets nothing on
     * error.
     */
    public static void fetchConfigAsync(final String key, final Callback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    String result = fetchConfig(key);
                    if (callback != null) {
                        callback.onResult(result);
                    }

                } catch (Throwable t) {
                    // Only the throwable's message is logged; the stack trace is dropped.
                    GtcLogger.error(new StringBuilder(StringDecoder.decode("").intern()).append(t.getMessage()).toString());
                }
            }
        });
    }

    public static String fetchConfig(String extra)
            throws Exception {
        // The same type string names the body object in the request and the object read back from
        // the response, so the two keys must stay in step.
        String type = StringDecoder.decode("").intern();

        // Each pass reads the current server again, so after a successful switchServer the next
        // pass posts to the new one. The loop ends only by return or throw.
        while (true) {
            String serverType = StringDecoder.decode("").intern();
            String server = ServerManager.getServer(serverType);
            try {
                JSONObject jsonRoot = new JSONObject();
                jsonRoot.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                JSONObject body = new JSONObject();
                // The body is nested by reference, so every put made after this line still shows
                // up when jsonRoot is serialized.
                jsonRoot.put(type, body);

                // extraKey is used twice: as the body key for extra and as the field read from the
                // response object on success.
                final String extraKey = StringDecoder.decode("").intern();

                // A null or empty extra is left out of the body rather than sent as an empty
                // value.
                if (!TextUtils.isEmpty(extra)) {
                    body.put(extraKey, extra);
                }

                Object cachedConfig;
                DimRequest cacheRequest;

                // The returned instance is discarded; the call is kept only for its side effect of
                // loading the DimConfig singleton before DimManager is queried.
                DimConfig.SingletonHolder.getInstance();
                cacheRequest = new DimRequest.Builder().key(StringDecoder.decode("").intern()).useExpiredCacheForReserve(true).build();
                cachedConfig = DimManager.getInstance().get(cacheRequest);
                // The cached value is cast to String. A null or empty value leaves its field out
                // of the body, so the request still goes out with no cache.
                if (!TextUtils.isEmpty((String) cachedConfig)) {
                    body.put(StringDecoder.decode("").intern(), cachedConfig);
                }

                body.put(StringDecoder.decode("").intern(), SdkConfig.appId);
                body.put(StringDecoder.decode("").intern(),
                        GtcProvider.context().getPackageName());
                body.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

                DimConfig.SingletonHolder.getInstance();
                cachedConfig = DimManager.getInstance().get(new DimRequest.Builder().key(StringDecoder.decode("").intern()).useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty((String) cachedConfig)) {
                    body.put(StringDecoder.decode("").intern(), cachedConfig);
                }

                DimConfig.SingletonHolder.getInstance();
                cachedConfig = DimManager.getInstance().get(new DimRequest.Builder().key(StringDecoder.decode("").intern()).useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty((String) cachedConfig)) {
                    body.put(StringDecoder.decode("").intern(), cachedConfig);
                }

                String body1 = jsonRoot.toString();
                MediaType mediaType = MediaType.parse(StringDecoder.decode("").intern());
                RequestBody requestBody = RequestBody.create(mediaType, body1);
                String urlFormat = StringDecoder.decode("").intern();
                // The format string takes the server address as its argument to form the full URL.
                String url = String.format(urlFormat, server);
                Request request = (new Request.Builder())
                        .url(url)
                        .method(StringDecoder.decode("").intern())
                        .body(requestBody)
                        .cryptInterceptor(new PtRASCryptoInterceptor(SdkConfig.rsaPublicKey, SdkConfig.rsaPrivateKey))
                        .tag(StringDecoder.decode("").intern())
                        .build();

                // execute is synchronous, so fetchConfig blocks its thread. When there is no
                // network, HttpClientHolder's interceptor throws IllegalStateException. That is
                // not an IOException, so it is rethrown without a server switch.
                String result = HttpClientHolder.httpClient.newCall(request).execute().body().string();
                JSONObject jsonResult = new JSONObject(result);
                int code = jsonResult.getInt(StringDecoder.decode("").intern());
                String msg = jsonResult.getString(StringDecoder.decode("").intern());
                // Any nonzero code becomes a plain Exception carrying the server's message. It is
                // not an IOException, so it ends the loop instead of trying another server.
                if (code != 0) {
                    throw new Exception(msg);
                }

                // A reply missing the type object or the extraKey field throws JSONException,
                // which is rethrown like any other non-IO failure.
                return jsonResult.getJSONObject(type).getString(extraKey);
            } catch (Throwable ex) {
                // Only IOException triggers failover, and only while switchServer reports a new
                // server. The log line reads getServer after the switch, so it shows the old and
                // the new address.
                if (ex instanceof IOException && ServerManager.switchServer(serverType, server)) {
                    GtcLogger.error(new StringBuilder(StringDecoder.decode("").intern()).append(server)
                            .append(StringDecoder.decode("").intern())
                            .append(ServerManager.getServer(serverType))
                            .toString());
                    continue;
                }

                throw ex;
            }
        }
    }
}

/*
 * Sends a report of some content and a numeric type to a server chosen by ServerManager. The JSON
 * body holds a fixed entry, the type as a string, the SDK version and the content encoded by
 * IOUtils.encode. The request is encrypted by GtRASCryptoInterceptor and tagged with the type. A
 * completed call confirms the server with ServerManager. An IOException moves to the next server
 * while switchServer allows it, and any other failure is logged and rethrown.
 */
package com.getui.gtc.config;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.logging.GtcLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ServerReporter {
    public static void report(String content, int type)
            throws Exception {
        // The tag begins every log line, followed by the report type, so lines from one report can
        // be matched.
        final String LOG_TAG = StringDecoder.decode("").intern();
        while (true) {
            // Each pass reads the current server again, so a retry after switchServer uses the new
            // address.
            String serverType = StringDecoder.decode("").intern();
            String server = ServerManager.getServer(serverType);
            try {
                Request.Builder requestBuilder = new Request.Builder()
                        .url(String.format(StringDecoder.decode("").intern(), server))
                        .method(StringDecoder.decode("").intern());

                MediaType mimeType = MediaType.parse(StringDecoder.decode("").intern());

                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                params.put(StringDecoder.decode("").intern(), String.valueOf(type));
                params.put(StringDecoder.decode("").intern(), SdkConfig.sdkVersion);
                // getBytes uses the platform default charset, while the encoded bytes are turned
                // back into text with an explicit charset. A null content throws here, and that
                // error is logged and rethrown.
                params.put(StringDecoder.decode("").intern(), new String(IOUtils.encode(content.getBytes(), 0), StringDecoder.decode("").intern()));

                RequestBody requestBody = RequestBody.create(mimeType, params.toString());

                String requestTag = new StringBuilder(StringDecoder.decode("").intern())
                        .append(type)
                        .append(StringDecoder.decode("").intern())
                        .toString();

                Request request = requestBuilder
                        .body(requestBody)
                        .cryptInterceptor(new GtRASCryptoInterceptor(SdkConfig.rsaPublicKey, SdkConfig.rsaPrivateKey))
                        .tag(requestTag)
                        .build();

                // The debug line carries the full unencoded content.
                String logMsg = new StringBuilder(LOG_TAG).append(type).append(StringDecoder.decode("").intern()).append(content).toString();
                GtcLogger.debug(logMsg);

                // The response is neither read nor checked, so only an exception from execute
                // counts as failure.
                HttpClientHolder.httpClient.newCall(request).execute();
                // Records that this server worked before the loop exits.
                ServerManager.confirmServer(serverType, server);
                break;
            } catch (Exception e) {
                // Every failure is logged once with its message before deciding whether to retry.
                GtcLogger.warn(new StringBuilder(LOG_TAG).append(type).append(StringDecoder.decode("").intern()).append(e.getMessage()).toString());
                // Loops only for an IOException while switchServer reports another server. The log
                // then shows the old and the new address.
                if (e instanceof IOException && ServerManager.switchServer(serverType, server)) {
                    GtcLogger.warn(new StringBuilder(LOG_TAG).append(type)
                            .append(StringDecoder.decode("").intern()).append(server)
                            .append(StringDecoder.decode("").intern()).append(ServerManager.getServer(serverType))
                            .toString());
                    continue;
                }

                throw e;
            }
        }

    }
}

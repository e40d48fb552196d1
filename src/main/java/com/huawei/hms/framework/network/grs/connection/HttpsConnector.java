/*
 * Opens an HTTPS connection for a URL and prepares it for use. It installs the socket factory and
 * hostname verifier from SslHelper, sets ten-second connect and read timeouts, and adds a
 * user-agent header built by AppInfoUtils from the context and the given version.
 */
package com.huawei.hms.framework.network.grs.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.utils.AppInfoUtils;
import com.huawei.hms.framework.network.grs.ssl.SslHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnector {
    public static HttpsURLConnection openSslConnection(String url, Context context, String version) throws IOException {
        HttpsURLConnection conn;
        // A null or empty URL returns null before any connection is opened.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URLConnection connection = new URL(url).openConnection();
        String str = StringDecoder._se_v1("").intern();
        if (connection instanceof HttpsURLConnection) {
            conn = (HttpsURLConnection) connection;
            try {
                // If either setter throws IllegalArgumentException, a warning is logged and the
                // connection is still configured and returned.
                conn.setSSLSocketFactory(SslHelper.socketFactory(context));
                conn.setHostnameVerifier(SslHelper.hostnameVerifier());
            } catch (IllegalArgumentException e) {
                Logger.w(str, StringDecoder._se_v1("").intern());
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String userAgent = AppInfoUtils.getUserAgent(context, StringDecoder._se_v1("").intern(), version);
            Logger.d(str, StringDecoder._se_v1("").intern() + userAgent);
            conn.setRequestProperty(StringDecoder._se_v1("").intern(), userAgent);
            return conn;
        }
        // A connection that is not HTTPS is returned as null after a warning.
        Logger.w(str, StringDecoder._se_v1("").intern());
        return null;
    }
}

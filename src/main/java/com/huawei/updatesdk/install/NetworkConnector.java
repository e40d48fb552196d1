/*
 * Opens HTTPS connections through GzipHttpClient with fixed timeouts and request settings, using a
 * lazily created shared instance. A static helper returns a cache directory under the
 * application's base path and creates the directory when it is missing.
 */
package com.huawei.updatesdk.install;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.net.GzipHttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class NetworkConnector {
    private static volatile NetworkConnector instance;
    /**
     * Lazy creation runs under the class lock, so concurrent first calls still receive one shared
     * instance.
     */
    public static synchronized NetworkConnector getInstance() {
        if (instance == null) {
            instance = new NetworkConnector();
        }
        return instance;
    }

    /**
     * Returns an empty string rather than null when there is no base path or mkdirs fails, so
     * callers must test for emptiness before using the result as a path.
     */
    public static String getCacheDir() {
        String basePath = AppContextHolder.getInstance().getBasePath();

        if (TextUtils.isEmpty(basePath)) {
            return "";
        } else {
            String dir = basePath + StringDecoder._se_v1("").intern();

            File file = new File(dir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return "";
                }
            }

            return dir;
        }
    }

    public HttpsURLConnection openConnection(String urlStr) throws IOException,
            IllegalAccessException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection conn = GzipHttpClient.openSslConnection(urlStr,
                AppContextHolder.getInstance().getContext());
        // Timeouts are in milliseconds: 7 seconds to connect and 10 seconds waiting for data, and
        // response caching is switched off.
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(10000);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        // One request header is set from an encoded name and value before the connection is
        // returned.
        conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        conn.setInstanceFollowRedirects(true);
        return conn;
    }
}

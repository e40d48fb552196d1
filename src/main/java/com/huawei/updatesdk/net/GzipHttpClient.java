/*
 * Posts a GZIP-compressed request body over HTTPS and returns the status code and decoded response
 * body. post opens the connection through openSslConnection, then sets timeouts and headers and
 * writes the compressed body. It then reads whichever of the input or error stream matches the
 * status, using a pooled buffer. The open connection is kept in a field so that disconnect can
 * also close it.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.util.GrowableByteBuffer;
import com.huawei.updatesdk.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.TlsSocketFactory;

public class GzipHttpClient {

    /**
     * Holds one response. Its static setters store a value on the given result and return that
     * same value.
     */
    public static class HttpResult {
        private String body;
        private int code;

        public static int setCode(HttpResult result, int code) {
            result.code = code;
            return code;
        }

        public static String setBody(HttpResult result, String body) {
            result.body = body;
            return body;
        }

        public int getCode() {
            return this.code;
        }

        public String getBody() {
            return this.body;
        }
    }

    private HttpURLConnection connection;

    public GzipHttpClient() {
        this.connection = null;
    }

    /**
     * The URL must be HTTPS, otherwise the cast fails with ClassCastException. Host names are
     * checked with the strict verifier from the Apache SSL library.
     */
    public static HttpsURLConnection openSslConnection(String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setSSLSocketFactory(TlsSocketFactory.create(context));
        conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return conn;
    }

    private byte[] gzip(byte[] data) {
        String logSrc = StringDecoder._se_v1("").intern();
        String logFlag = StringDecoder._se_v1("").intern();
        DataOutputStream zipOutStr = null;
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            zipOutStr = new DataOutputStream(new GZIPOutputStream(bo, data.length));
            zipOutStr.write(data, 0, data.length);
            zipOutStr.flush();
        } catch (IOException e) {
            // After an IO failure, the error is logged and whatever bytes were written so far are
            // still returned.
            Logger2.error(logFlag, logSrc, e);
        } finally {
            if (zipOutStr != null) {
                try {
                    // Closing finishes the GZIP stream and writes its trailer, which must happen
                    // before toByteArray reads the compressed bytes.
                    zipOutStr.close();
                } catch (IOException e) {
                    Logger2.error(logFlag, logSrc, e);
                }
            }
        }
        return bo.toByteArray();
    }

    public HttpResult post(String url, String body, String charset, String protocolVersion, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpResult result = new HttpResult();
        DataOutputStream output = null;
        BufferedInputStream input = null;
        try {
            this.connection = openSslConnection(url, context);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            this.connection.setConnectTimeout(5000);
            this.connection.setReadTimeout(10000);
            this.connection.setRequestMethod(StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // The caller's protocolVersion becomes the value of one request header. The method and
            // the other headers are fixed strings.
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), protocolVersion);
            output = new DataOutputStream(this.connection.getOutputStream());
            // The body is encoded with the given charset before compression, so an unsupported
            // charset name throws UnsupportedEncodingException.
            output.write(gzip(body.getBytes(charset)));
            output.flush();
            int code = this.connection.getResponseCode();
            HttpResult.setCode(result, code);
            // Only status 200 reads the normal input stream. Every other code reads the error
            // stream, so error bodies are returned as well.
            if (code == HttpsURLConnection.HTTP_OK) {
                input = new BufferedInputStream(this.connection.getInputStream());
            } else {
                input = new BufferedInputStream(this.connection.getErrorStream());
            }
            GrowableByteBuffer bytes = new GrowableByteBuffer();
            byte[] buffer = BufferPool.getInstance().obtain();
            // Reads until end of stream, appending only nread bytes each pass because the buffer
            // may be only partly filled.
            while (true) {
                int nread = input.read(buffer);
                if (nread == -1) {
                    break;
                }
                bytes.append(buffer, nread);
            }
            // After the loop, the 64 KiB buffer goes back to BufferPool for later reuse.
            BufferPool.getInstance().recycle(buffer);
            HttpResult.setBody(result, bytes.decode());
            return result;
        } finally {
            // Disconnecting and quietly closing both streams happens on every exit, including
            // exceptions thrown while connecting or reading.
            if (this.connection != null) {
                this.connection.disconnect();
            }
            FileUtil.closeQuietly(output);
            FileUtil.closeQuietly(input);
        }
    }

    /**
     * Drops the connection last opened by post. Before the first post it does nothing.
     */
    public void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }
}

/*
 * Downloads a URL over HTTPS into a caller's OutputStream, with optional resumption from a start
 * offset and cooperative cancellation. download first calls openConnection, which keeps only
 * HttpsURLConnection results, installs a socket factory from TlsSocketFactory.create and sets
 * timeouts; it then sends the request and copies the body in 4 KiB chunks through copyStream. The
 * state field links the methods: openConnection sets it to 0, cancel sets it to 1 so the copy loop
 * aborts, and close resets it to -1 and disconnects.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.TlsSocketFactory;

/**
 * The downloader base on {@link HttpsURLConnection}
 *
 */
public class UrlDownloader implements Downloader2 {
    /**
     * Volatile so a cancel made on another thread is seen by the copy loop; -1 means idle or
     * closed, 0 configured, 1 cancelled.
     */
    public volatile int state = -1;

    /**
     * Set to null by openConnection when the URL opens a non-HTTPS connection, which download
     * turns into a -1 result.
     */
    public HttpsURLConnection connection;

    @Override
    public int download(String url, OutputStream outputStream, int startPosition, int endPosition, Context context)
            throws IOException, DownloadException {
        // Declared outside the try so the finally block closes the response stream even when
        // copying throws.
        InputStream input = null;

        try {
            openConnection(url, context);
            if (connection == null) {
                HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return -1;
            }
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            // The header built from startPosition and endPosition is added only when resuming;
            // start 500 and end 999 put both numbers into it around a fixed separator.
            if (startPosition > 0) {
                connection.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + startPosition + StringDecoder._se_v1("").intern() + endPosition);
            }
            int retCode = connection.getResponseCode();
            // The body is copied only when the status fits the request: 206 for a resumed request,
            // 200 for a full one. Any other pairing, including 200 for a resumed request, writes
            // nothing.
            if (startPosition > 0 && retCode == HttpURLConnection.HTTP_PARTIAL || startPosition <= 0 && retCode == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                BufferedInputStream bufferedInput = new BufferedInputStream(input, 1024 * 4);
                copyStream(bufferedInput, outputStream);
                outputStream.flush();
            }
            // The raw HTTP status is returned whether or not data was copied, so callers must
            // check it themselves.
            return retCode;
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    @Override
    public void cancel() {
        // Only sets the flag; the transfer stops at the next check in copyStream.
        state = 1;
    }

    public final void copyStream(InputStream in, OutputStream out)
            throws IOException, DownloadException {
        byte[] buf = new byte[1024 * 4];
        int size = 0;
        // The flag is checked after each write, so after cancel one more chunk is still written,
        // and a blocking read must return first.
        while ((size = in.read(buf)) != -1) {
            out.write(buf, 0, size);
            if (state == 1) {
                throw new DownloadException(StringDecoder._se_v1("").intern());
            }
        }
    }

    public final void openConnection(String url, Context context) throws IOException {
        if (state == 0) {
            HMSLog.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
        }
        URL urlConn = new URL(url);
        URLConnection urlConnection = urlConn.openConnection();
        if (urlConnection == null) {
            HMSLog.i(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return;
        }
        // only SSL(https) connection will be handled.
        if (!(urlConnection instanceof HttpsURLConnection)) {
            HMSLog.i(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            // Clearing the field keeps download from reusing an earlier connection.
            connection = null;
            return;
        }
        connection = (HttpsURLConnection) urlConnection;
        TlsSocketFactory socketFactory;
        // Any failure building the TLS socket factory is logged and rethrown as a plain
        // IOException.
        try {
            socketFactory = TlsSocketFactory.create(context);
            if (socketFactory != null) {
                connection.setSSLSocketFactory(socketFactory);
            }
            connection.setSSLSocketFactory(socketFactory);
        } catch (KeyManagementException | NoSuchAlgorithmException | IOException
                | CertificateException | KeyStoreException | IllegalArgumentException
                | IllegalAccessException ex) {
            HMSLog.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + ex.getMessage());
            throw new IOException(StringDecoder._se_v1("").intern());
        }
        // 30-second connect and read timeouts bound how long a stalled server can block download.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);

        state = 0;
    }

    @Override
    public void close() {
        // Resetting state lets a later openConnection start from idle; the field still references
        // the disconnected connection.
        state = -1;
        if (null != connection) {
            connection.disconnect();
        }
    }
}

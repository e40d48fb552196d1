/*
 * Sends one encrypted, gzip-compressed request to a fixed URL and returns its status code and body
 * as an HttpResponse. send first adds a key header through addCacheHeaders, then performRequest
 * encrypts and Base64-encodes the payload, writes it with writeGzipBody, reads the status and
 * body, and hands a response header to SecretKeyManager. The value stored from one response is the
 * one addCacheHeaders sends on the next request, so SecretKeyManager state links successive calls.
 * getInstance must be called before send, because the constructor is what initialises
 * SecretKeyManager.
 */
package com.meizu.cloud.pushsdk.keystore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    private static final String TAG = "";

    private static HttpClient instance;

    private static final Object LOCK = new Object();

    private HttpClient(Context context) {
        try {
            // Sets a process-wide system property; any failure is printed and ignored, so
            // SecretKeyManager is still initialised.
            System.setProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
       }catch(Exception e) {
           e.printStackTrace();
       }
       SecretKeyManager.init(context);
    }

    /**
     * Double-checked locking: only the Context given on the first call reaches the constructor,
     * and later contexts are ignored.
     */
    public static HttpClient getInstance(Context context) {
        if(instance == null) {
            synchronized (LOCK) {
                if(instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Changes and returns the caller's map, or a new one when it is null. A value stored from an
     * earlier response wins; the Base64 encrypted key is used only when that value is null or
     * empty. When both are empty, the headers pass through unchanged.
     */
    private Map<String, String> addCacheHeaders(Map<String, String> headers) {
        if(headers == null) {
            headers = new HashMap<>(2);
        }
        byte[] data = SecretKeyManager.getInstance().getStoredValue();
        if(data != null && data.length > 0){
            String keyValue = new String(data);
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + keyValue);
            headers.put(StringDecoder._se_v1("").intern(), keyValue);
        }else {
            data = SecretKeyManager.getInstance().getEncryptedKeyBase64();
            if(data != null && data.length > 0) {
                String keyValue = new String(SecretKeyManager.getInstance().getEncryptedKeyBase64());
                DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + keyValue);
                headers.put(StringDecoder._se_v1("").intern(), keyValue);
            }
        }
        return headers;
    }

    /**
     * close() must run because it writes the gzip trailer and closes the connection's output
     * stream, and flush alone leaves the body incomplete; errors from close are swallowed.
     */
    private void writeGzipBody(HttpURLConnection urlConnection, byte[] body) throws IOException {
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(urlConnection.getOutputStream());
            gzip.write(body);
            gzip.flush();
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A missing or empty header keeps the previously stored value rather than clearing it.
     */
    private void storeResponseHeader(URLConnection connection) {
        try {
            String headerValue = connection.getHeaderField(StringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + headerValue);
            if(!TextUtils.isEmpty(headerValue)) {
                SecretKeyManager.getInstance().setStoredValue(headerValue);
            }
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Copies one byte at a time until -1; an empty stream gives a zero-length array, never null.
     * The input stream is left open for the caller's finally block.
     */
    private byte[] readFully(InputStream reader) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while (true) {
                int ch = reader.read();
                if (ch == -1) {
                    break;
                }
                bos.write(ch);
            }
            return bos.toByteArray();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null when the payload is null, when the URL is malformed, or when anything fails
     * after connecting; otherwise it returns the status code and raw body.
     */
    private HttpResponse performRequest(String method, Map<String, String> headers,
                                         String payload) throws Exception {
        HttpResponse httpResponse = null;
        if(payload == null) return null;
        byte[] encrypted = SecretKeyManager.getInstance().encrypt(payload.getBytes());
        // NO_WRAP keeps the Base64 text on one line; for example, 3 encrypted bytes become 4
        // characters. If encryption returns null, the request still goes out, only with no body.
        payload = encrypted != null ? new String(Base64.encode(encrypted, Base64.NO_WRAP)) : null;
        URL url;
        try {
            url = new URL(StringDecoder._se_v1("").intern());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return httpResponse;
        }
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod(method);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        // Connect and read each give up after 30 * 1000 = 30000 ms.
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setReadTimeout(30 * 1000);
        urlConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        urlConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        urlConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        urlConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Caller headers are applied after the four fixed ones, so a caller header with the same
        // name replaces the fixed value.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        InputStream reader = null;
        try {
            if (payload != null) {
                writeGzipBody(urlConnection, payload.getBytes());
            }
            // getResponseCode sends the request and waits for the status line, so response headers
            // can be read only after this call.
            int ch = urlConnection.getResponseCode();
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + ch);
            storeResponseHeader(urlConnection);
            logResponseHeader(urlConnection);
            // Read the response.
            reader = urlConnection.getInputStream();
            byte[] bytes = null;
            if(reader != null) {
                bytes = readFully(reader);
                if(bytes != null) {
                    String responseString = new String(bytes);
                    DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + responseString);
                    try {
                        // The parsed object is thrown away; a body that isn't JSON or lacks the
                        // field is only printed, and the response is still returned.
                        JSONObject jResponseMessage = new JSONObject(responseString);
                        jResponseMessage.getInt(StringDecoder._se_v1("").intern());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
            // bytes is null only when the connection gave no input stream.
            if(bytes != null) {
                httpResponse = new HttpResponse(ch, new String(bytes));
            } else {
                httpResponse = new HttpResponse(ch, null);
            }
        } catch (Exception cause) {
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + cause.getMessage());
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException ioException) {
                    //no-op
                }
            }
            // Runs on every path out of the try, including failures.
            urlConnection.disconnect();
        }
        return httpResponse;
    }

    private void logResponseHeader(URLConnection connection) {
        try {
            String headerValue = connection.getHeaderField(StringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + headerValue);
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Any exception is printed and turned into a null return, so callers must check for null.
     */
    public HttpResponse send(String method, Map<String, String> headers, String body) {
        headers = addCacheHeaders(headers);
        HttpResponse response = null;
        try {
            response = performRequest(method, headers, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}

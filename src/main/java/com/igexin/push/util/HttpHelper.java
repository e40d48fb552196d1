/*
 * Sends HTTP requests through HttpURLConnection and returns the reply body as bytes. Each request
 * path builds a URL, with an optional query string from buildQuery, and opens it through
 * openConnection, which sets the method, content type, timeouts and a header holding host and
 * port. It then writes a body where there is one and hands the connection to readResponse, which
 * returns either the normal body or the error stream's text. The form path writes an encoded
 * key/value string as the body, and the multipart path writes boundary-separated field and file
 * parts. Failures, checked or not, leave through sneakyThrow unchanged.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP helpers for form-encoded, query-string and multipart requests.
 */
public class HttpHelper {

    /**
     * Default connect and read timeout applied by openConnection, 30 seconds. Every caller shown
     * replaces both with its own values right after opening.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final String METHOD_GET = "GET";
    private static final String emptyValueC = "";
    private static final String emptyValueE = "";
    public static final String emptyValueA = "";
    public static final String emptyValueB = "";

    /**
     * Sends the bytes through sendRequest with a StringDecoder content type and 10000 ms connect
     * and read timeouts. It returns the reply body, or the error text when the server supplies
     * one, and network failures propagate unchecked.
     */
    public static byte[] postBytes(String url, byte[] data) {
        return sendRequest(url, StringDecoder.decode("").intern(), data, 10000, 10000);
    }

    /**
     * Form-encodes params into the request body using a fixed charset constant.
     */
    private static byte[] postParams(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        return postFormEncoded(url, params, StringDecoder.decode("").intern(), connectTimeout, readTimeout);
    }

    /**
     * Puts params into the URL query and sends no body.
     */
    private static byte[] getForm(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        return fetchBytes(url, params, connectTimeout, readTimeout, StringDecoder.decode("").intern());
    }

    /**
     * Reads the whole stream as text, 256 chars at a time, until read returns 0 or -1. The input
     * is closed in finally even when decoding fails. An unsupported charsetName throws
     * UnsupportedEncodingException from the InputStreamReader constructor.
     */
    private static String readStream(InputStream input, String charsetName) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, charsetName));
            StringWriter writer = new StringWriter();
            char[] buffer = new char[256];
            int read;
            while ((read = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, read);
            }
            return writer.toString();
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Splits the header on a separator constant and returns the trimmed part after the first split
     * of the first segment that starts with a prefix constant. The split limit of 2 keeps any
     * later separators inside the value. Only the first matching segment counts: if its value is
     * empty, the loop breaks and the default constant is returned, as it is for an empty header or
     * no match.
     */
    private static String parseHeaderValue(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            for (String part : contentType.split(StringDecoder.decode("").intern())) {
                String trimmed = part.trim();
                if (trimmed.startsWith(StringDecoder.decode("").intern())) {
                    String[] pair = trimmed.split(StringDecoder.decode("").intern(), 2);
                    if (pair.length == 2 && !TextUtils.isEmpty(pair[1])) {
                        return pair[1].trim();
                    }
                    break;
                }
            }
        }
        return StringDecoder.decode("").intern();
    }

    /**
     * Builds key, constant, URL-encoded value for each kept entry; keys themselves are not
     * encoded. Entries with an empty or null key or value are dropped. A null or empty map returns
     * null, but a map whose entries are all dropped returns an empty string. An empty charset
     * falls back to a constant.
     */
    private static String buildQuery(Map<String, String> params, String charset) {
        try {
            if (params != null && !params.isEmpty()) {
                if (TextUtils.isEmpty(charset)) {
                    charset = StringDecoder.decode("").intern();
                }

                StringBuilder sb = new StringBuilder();
                boolean appended = false;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // The delimiter goes only between kept pairs. For example, with entries
                        // b→empty then a→"x y", the result is just a, constant, encoded "x y",
                        // with no leading delimiter.
                        if (appended) {
                            sb.append(StringDecoder.decode("").intern());
                        } else {
                            appended = true;
                        }
                        sb.append(key);
                        sb.append(StringDecoder.decode("").intern());
                        sb.append(URLEncoder.encode(value, charset));
                    }
                }
                return sb.toString();
            }
            return null;
        } catch (Throwable e) {
            // An UnsupportedEncodingException from URLEncoder leaves here unchanged, even though
            // this method declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            connection.setRequestProperty(StringDecoder.decode("").intern(), contentType);
            String host = url.getHost() + StringDecoder.decode("").intern() + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
            connection.setRequestProperty(StringDecoder.decode("").intern(), host);
            return connection;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Picks one separator constant when the URL has no query yet and another when it already has
     * one. The separator is omitted if baseUrl already ends with it. An empty or null query
     * returns the parsed base URL as is, and a malformed URL propagates unchecked.
     */
    private static URL buildUrlWithQuery(String baseUrl, String query) {
        try {
            URL url = new URL(baseUrl);
            if (TextUtils.isEmpty(query)) {
                return url;
            }
            String separator;
            String combined;
            if (TextUtils.isEmpty(url.getQuery())) {
                separator = StringDecoder.decode("").intern();
                if (!baseUrl.endsWith(separator)) {
                    combined = baseUrl + separator + query;
                } else {
                    combined = baseUrl + query;
                }
            } else {
                separator = StringDecoder.decode("").intern();
                if (!baseUrl.endsWith(separator)) {
                    combined = baseUrl + separator + query;
                } else {
                    combined = baseUrl + query;
                }
            }
            return new URL(combined);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A null query from an empty map leaves the URL unchanged through buildUrlWithQuery.
     */
    private static URL buildUrlWithParams(String baseUrl, Map<String, String> params, String charset) {
        String query = buildQuery(params, charset);
        return buildUrlWithQuery(baseUrl, query);
    }

    /**
     * Copies the stream into memory 1 KB at a time until end of stream. Any exception while
     * reading returns null instead of throwing. The buffered wrapper, and with it the input, is
     * closed in every case, and close failures are ignored.
     */
    private static byte[] readBytes(InputStream input) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(input);
            ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = bis.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Joins a constant, the boundary, another constant and the value, then encodes the result in
     * charset.
     */
    private static byte[] buildPayload(String boundary, String value, String charset) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("").intern()).append(boundary).append(StringDecoder.decode("").intern()).append(value);
        return builder.toString().getBytes(charset);
    }

    /**
     * Timeouts are replaced before getOutputStream, since that call opens the connection. All of
     * data is written before the reply is read. In finally the output stream closes before
     * disconnect, and any failure, including one from close, is rethrown unchecked.
     */
    private static byte[] sendRequest(String urlStr, String contentType, byte[] data, int connectTimeout, int readTimeout) {
        try {
            HttpURLConnection connection = null;
            OutputStream output = null;
            try {
                URL url = new URL(urlStr);
                connection = openConnection(url, StringDecoder.decode("").intern(), contentType);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                output = connection.getOutputStream();
                output.write(data);
                return readResponse(connection);
            } finally {
                if (output != null) {
                    output.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The content type is a constant with charset appended. The body is buildQuery's string in
     * that charset, or zero bytes when params is null or empty. An unsupported charset fails
     * inside buildQuery if any pair is kept, otherwise at getBytes.
     */
    private static byte[] postFormEncoded(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout)
            throws UnsupportedEncodingException {
        String contentType = StringDecoder.decode("").intern() + charset;
        String query = buildQuery(params, charset);
        byte[] payload = (query != null) ? query.getBytes(charset) : new byte[0];
        return sendRequest(url, contentType, payload, connectTimeout, readTimeout);
    }

    /**
     * Uses the multipart body only when files is non-null and non-empty; otherwise it falls back
     * to a form body with a constant charset.
     */
    private static byte[] postFiles(String url, Map<String, String> params, Map<String, MediaFile> files, int connectTimeout, int readTimeout)
            throws IOException {
        if (files != null && !files.isEmpty()) {
            return postMultipartBody(url, params, files, StringDecoder.decode("").intern(), connectTimeout, readTimeout);
        }
        return postFormEncoded(url, params, StringDecoder.decode("").intern(), connectTimeout, readTimeout);
    }

    /**
     * The boundary is the current time in milliseconds, placed in the content type after the
     * charset. Each field and file starts with partBoundary followed by its header text, and a
     * closing marker of prefix plus boundary ends the body before the reply is read. params and
     * files are both iterated without null checks.
     */
    private static byte[] postMultipartBody(String url, Map<String, String> params, Map<String, MediaFile> files, String charset, int connectTimeout,
            int readTimeout) throws IOException {
        HttpURLConnection connection = null;
        OutputStream output = null;
        try {
            String prefix = StringDecoder.decode("").intern();
            String boundary = "" + System.currentTimeMillis();
            String contentType = new StringBuilder(StringDecoder.decode("").intern()).append(charset).append(StringDecoder.decode("").intern())
                    .append(boundary).toString();
            connection = openConnection(new URL(url), StringDecoder.decode("").intern(), contentType);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            output = connection.getOutputStream();

            // Separator line written before every part
            byte[] partBoundary = new StringBuilder(prefix).append(boundary).append(StringDecoder.decode("").intern()).toString()
                    .getBytes(charset);
            String fieldPrefix = StringDecoder.decode("").intern();

            // Keys and values are written as raw text in charset, with no encoding.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String fieldHeader = fieldPrefix + key + StringDecoder.decode("").intern() + value;
                output.write(partBoundary);
                output.write(fieldHeader.getBytes(charset));
            }

            for (Map.Entry<String, MediaFile> entry : files.entrySet()) {
                MediaFile file = entry.getValue();
                // A missing name is taken from the backing file only if that file exists. The name
                // and any detected mimeType are stored on the MediaFile, so a later upload of the
                // same object reuses them.
                if (file.name == null && file.file != null && file.file.exists()) {
                    file.name = file.file.getName();
                }
                String fileName = file.name;
                if (file.mimeType == null) {
                    // When the type is unknown, readBytes runs twice for this file: here for
                    // sniffing and below for writing.
                    byte[] bytes = file.readBytes();
                    String detectedMime = null;
                    String jpeg = StringDecoder.decode("").intern();
                    String gif = StringDecoder.decode("").intern();
                    String png = StringDecoder.decode("").intern();
                    String bmp = StringDecoder.decode("").intern();
                    // Detect the image type from its magic bytes
                    if (bytes != null && bytes.length >= 10) {
                        // Checks run in order and the first match wins: bytes 0–2 equal 71, 73, 70
                        // for the gif constant; bytes 1–3 equal 80, 78, 71 for png; bytes 6–9 for
                        // jpeg; bytes 0–1 for bmp.
                        if (bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70) {
                            detectedMime = gif;
                        } else if (bytes[1] == 80 && bytes[2] == 78 && bytes[3] == 71) {
                            detectedMime = png;
                        } else if (bytes[6] == 74 && bytes[7] == 70 && bytes[8] == 73 && bytes[9] == 70) {
                            detectedMime = jpeg;
                        } else if (bytes[0] == 66 && bytes[1] == 77) {
                            detectedMime = bmp;
                        }
                    }
                    // The sniffed constant maps to a stored mime constant. Null data, fewer than
                    // 10 bytes or no match gets the fallback constant.
                    if (jpeg.equals(detectedMime)) {
                        detectedMime = StringDecoder.decode("").intern();
                    } else if (gif.equals(detectedMime)) {
                        detectedMime = StringDecoder.decode("").intern();
                    } else if (png.equals(detectedMime)) {
                        detectedMime = StringDecoder.decode("").intern();
                    } else if (bmp.equals(detectedMime)) {
                        detectedMime = StringDecoder.decode("").intern();
                    } else {
                        detectedMime = StringDecoder.decode("").intern();
                    }
                    file.mimeType = detectedMime;
                }
                String mime = file.mimeType;
                // Built from the field prefix, two constants, the file name (or a fallback
                // constant when it is empty) and the mime type. The key from the files map is not
                // used.
                String header = fieldPrefix + StringDecoder.decode("").intern()
                        + StringDecoder.decode("").intern()
                        + (TextUtils.isEmpty(fileName) ? StringDecoder.decode("").intern() : fileName)
                        + StringDecoder.decode("").intern() + mime
                        + StringDecoder.decode("").intern();
                output.write(partBoundary);
                output.write(header.getBytes(charset));
                byte[] fileData = file.readBytes();
                // A null from readBytes sends the part header with no content instead of failing.
                if (fileData != null) {
                    output.write(fileData);
                }
            }

            // The closing marker reuses prefix and boundary with a different trailing constant
            // from partBoundary.
            output.write(new StringBuilder(prefix).append(boundary).append(StringDecoder.decode("").intern()).toString().getBytes(charset));
            return readResponse(connection);
        } finally {
            if (output != null) {
                output.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * No body is written: params travel in the URL query. Only disconnect runs in finally because
     * no output stream is opened.
     */
    private static byte[] fetchBytes(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        HttpURLConnection connection = openPostConnection(url, params, connectTimeout, readTimeout, charset);
        try {
            return readResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * With no error stream, the normal body is returned, or null if reading fails. Otherwise the
     * error text comes back as bytes in the platform default charset, so an error reply and a
     * success look alike in the return type. getInputStream throws IOException on an error status,
     * and that is rethrown unchecked.
     */
    private static byte[] readResponse(HttpURLConnection connection) {
        try {
            if (connection.getErrorStream() == null) {
                return readBytes(connection.getInputStream());
            }
            String errorBody = readErrorBody(connection);
            return errorBody.getBytes();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes the error stream using the charset from parseHeaderValue. An empty body becomes an
     * IOException joining the response code, a constant and the message, for example 404, the
     * constant, then Not Found.
     */
    private static String readErrorBody(HttpURLConnection connection) throws IOException {
        String charset = parseHeaderValue(connection.getContentType());
        String result = readStream(connection.getErrorStream(), charset);
        if (TextUtils.isEmpty(result)) {
            throw new IOException(connection.getResponseCode() + StringDecoder.decode("").intern() + connection.getResponseMessage());
        }
        return result;
    }

    /**
     * Opens the query URL with a method constant and a content type made of a constant plus
     * charset, then replaces the default timeouts. The connection is not yet open when
     * readResponse calls getErrorStream, which then returns null, so the reply goes through
     * getInputStream.
     */
    private static HttpURLConnection openPostConnection(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        String contentType = StringDecoder.decode("").intern() + charset;
        URL target = buildUrlWithParams(url, params, charset);
        HttpURLConnection connection = openConnection(target, StringDecoder.decode("").intern(), contentType);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    /**
     * Joins three constants, the boundary (or a fallback constant when empty), another constant,
     * the value and a closing constant, all encoded in charset.
     */
    private static byte[] buildFormBody(String boundary, String value, String charset) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("").intern())
                .append(StringDecoder.decode("").intern())
                .append(StringDecoder.decode("").intern())
                .append(TextUtils.isEmpty(boundary) ? StringDecoder.decode("").intern() : boundary)
                .append(StringDecoder.decode("").intern())
                .append(value)
                .append(StringDecoder.decode("").intern());
        return builder.toString().getBytes(charset);
    }

    /**
     * Same flow as fetchBytes, with the charset fixed to a constant.
     */
    private static byte[] fetchWithDefaultCharset(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        HttpURLConnection connection = openPostConnection(url, params, connectTimeout, readTimeout, StringDecoder.decode("").intern());
        try {
            return readResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, and T is inferred as RuntimeException at call
        // sites, so the original exception object propagates with its real type. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) to end a
        // branch.
        throw (T) thrown;
    }
}

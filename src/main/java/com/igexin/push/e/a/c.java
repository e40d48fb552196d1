/*
 * Runs one HTTP request described by field b on a background-priority thread and makes up to three
 * attempts. b_ checks the upload data, refuses payloads over com.igexin.push.config.d.E KiB and
 * rewrites the payload through g.a. It then takes a(String) when there is no body and a(String,
 * byte[]) otherwise. Both paths keep the connection in the shared field f, add signed headers with
 * static a(con, rawBody), read a 200 response with a(con), check it with b(con, body), and call
 * g() to disconnect. The first good body goes to b.a(byte[]); after three failures an Exception
 * goes to b.a.
 */
package com.igexin.push.e.a;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.b.g;
import com.igexin.log.a_2;
import com.igexin.push.scheduler.f;
import com.igexin.push.util.h;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class c extends f
{
    public static final int a_6 = -2147483638;

    private static final int MAX_ATTEMPTS = 3;
    private static final int TIMEOUT_MILLIS = 20000;
    private static final String c = "";

    /**
     * Upload description shared by every attempt: b_ reads the URL from e_3 and the payload from
     * f_3, rewrites f_3 once, and passes the outcome to b.a.
     */
    public b b;
    /**
     * Connection of the attempt in progress. Each request or builder method overwrites it, and g()
     * disconnects and clears it, so only one connection is tracked at a time.
     */
    private HttpURLConnection f;

    public c(b uploadData)
    {
        super(0);
        b = uploadData;
    }

    /**
     * Request with no body: the headers are signed with rawBody null, so the digest covers an
     * empty array. A 200 body goes through b(f, body). Any failure, including a bad URL or a
     * refused connection, gives (false, null), which b_ still counts as a failure because the body
     * is null.
     */
    private a a(String url)
    {
        try
        {
            URL urlObj = new URL(url);
            f = (HttpURLConnection) urlObj.openConnection();

            f.setConnectTimeout(TIMEOUT_MILLIS);
            f.setReadTimeout(TIMEOUT_MILLIS);
            f.setRequestMethod(StringDecoder.decode("").intern());
            f.setDoInput(true);

            a(f, null);

            byte[] body = a(f);
            if (body != null)
            {
                a result = b(f, body);
                g();
                return result;
            }
        }
        catch (Throwable t)
        {
        }

        g();
        return new a(false, null);
    }

    /**
     * Order matters: a(f, rawBody) adds headers before a(rawBody, f) reads one back, and both run
     * before connect(), because HttpURLConnection refuses access to request properties once it is
     * connected.
     */
    private a a(String url, byte[] rawBody)
    {
        a result = null;
        byte[] decodedBody = null;
        DataOutputStream dos = null;

        try
        {
            URL urlObj = new URL(url);
            f = (HttpURLConnection) urlObj.openConnection();
            f.setDoInput(true);
            f.setDoOutput(true);
            f.setRequestMethod(StringDecoder.decode("").intern());
            f.setUseCaches(false);
            f.setInstanceFollowRedirects(true);
            f.setRequestProperty(
                StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern());
            f.setConnectTimeout(TIMEOUT_MILLIS);
            f.setReadTimeout(TIMEOUT_MILLIS);

            a(f, rawBody);

            // Null here means the needed request header was missing or processing threw; the
            // result is then marked rejected and no connection is made.
            decodedBody = a(rawBody, f);
            if (decodedBody == null)
            {
                result = new a(true, null);
            }
            else
            {
                f.connect();

                dos = new DataOutputStream(f.getOutputStream());
                dos.write(decodedBody, 0, decodedBody.length);
                dos.flush();

                byte[] body = a(f);
                if (body != null)
                {
                    result = b(f, body);
                }
            }
        }
        catch (Throwable t)
        {
        }

        // This cleanup runs on every path, even after a swallowed exception, so the stream and the
        // connection are released before the result is chosen.
        g.a(dos);
        g();
        if (result != null)
        {
            return result;
        }
        return new a(false, null);
    }

    /**
     * Adds the headers every request carries. The timestamp header and the digest header share one
     * currentTimeMillis value, so the digest h.a computes from that timestamp and the body matches
     * the time that is sent.
     */
    private static void a(HttpURLConnection con, byte[] rawBody)
    {
        if (con == null)
        {
            return;
        }

        // Requests with no body pass null; the empty array gives h.a a body of zero bytes to sign.
        if (rawBody == null)
        {
            rawBody = new byte[]{};
        }

        con.addRequestProperty(
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());

        String runtimeInfo = new String(h.c());
        con.addRequestProperty(
            StringDecoder.decode("").intern(),
            runtimeInfo);

        String auth = h.f();
        con.addRequestProperty(
            StringDecoder.decode("").intern(),
            auth);

        String timestamp = String.valueOf(System.currentTimeMillis());
        String digest = h.a(timestamp, rawBody);
        con.addRequestProperty(
            StringDecoder.decode("").intern(),
            timestamp);
        con.addRequestProperty(
            StringDecoder.decode("").intern(),
            digest);
    }

    /**
     * Returns the whole response body only for status 200, read in 1024-byte chunks. Any other
     * status gives null, as does an exception, such as getInputStream throwing on an error status.
     */
    private static byte[] a(HttpURLConnection con)
    {
        InputStream in = null;
        byte[] result = null;

        try
        {
            in = con.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            if (con.getResponseCode() == 200)
            {
                byte[] buf = new byte[1024];
                int readed;
                while ((readed = in.read(buf)) != -1)
                {
                    baos.write(buf, 0, readed);
                }
                result = baos.toByteArray();
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            g.a(in);
        }
        return result;
    }

    // Returns the body to send, processed with a key taken from a request header; null if that header is missing
    private static byte[] a(byte[] rawBody, HttpURLConnection con)
    {
        byte[] encryptedData = null;
        String authHeader = StringDecoder.decode("").intern();

        try
        {
            if (con.getRequestProperties().containsKey(authHeader))
            {
                String authToken = con.getRequestProperty(authHeader);
                if (authToken != null)
                {
                    // The header value's bytes go through h.c, and that result is used with
                    // rawBody in h.a to produce the bytes that are written.
                    byte[] tokenBytes = authToken.getBytes();
                    byte[] encoded = h.c(tokenBytes);
                    encryptedData = h.a(rawBody, encoded);
                }
            }
        }
        catch (Throwable t)
        {
            a_2.a(StringDecoder.decode("").intern() + t.toString());
        }
        return encryptedData;
    }

    // When checking is enabled, the body is decoded and its signature compared with a response header
    private a b(HttpURLConnection con, byte[] body)
    {
        try
        {
            boolean needVerify = h();

            if (needVerify)
            {
                String protoVersion = con.getHeaderField(
                    StringDecoder.decode("").intern());

                // Checking goes on only when the response carries the expected version header; a
                // missing or different value is logged and the response is rejected.
                if (protoVersion != null &&
                    protoVersion.equals(StringDecoder.decode("").intern()))
                {
                    String authHeader = con.getHeaderField(
                        StringDecoder.decode("").intern());
                    if (authHeader == null)
                    {
                        a_2.a(StringDecoder.decode("").intern());
                        return new a(true, null);
                    }

                    String signature = con.getHeaderField(
                        StringDecoder.decode("").intern());
                    if (signature == null)
                    {
                        a_2.a(StringDecoder.decode("").intern());
                        return new a(true, null);
                    }

                    // The body is replaced using a value derived from the auth header, and the
                    // signature is computed over this replaced body, not the bytes received; on a
                    // match the caller gets the replaced body.
                    byte[] authBytes = authHeader.getBytes();
                    byte[] digest = h.c(authBytes);
                    body = h.b(body, digest);

                    String computedSignature = h.a(authHeader, body);

                    if (computedSignature != null &&
                        computedSignature.equals(signature))
                    {
                        return new a(false, body);
                    }
                    else
                    {
                        a_2.a(StringDecoder.decode("").intern());
                        return new a(true, null);
                    }
                }
                else
                {
                    a_2.a(StringDecoder.decode("").intern() +
                        protoVersion);
                    return new a(true, null);
                }
            }
            // With checking off, the received body is returned unchanged.
            return new a(false, body);
        }
        catch (Throwable t)
        {
            a_2.a(StringDecoder.decode("").intern() + t.toString());
            return new a(true, null);
        }
    }

    /**
     * Passes a successful body to b.a and swallows its exceptions, so they never reach b_, which
     * returns right after this call and does not retry.
     */
    private void a(byte[] body)
    {
        try
        {
            b.a(body);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Builds the same read-only connection as a(String), headers included, and keeps it in f
     * without connecting; the caller must call g() to release it.
     */
    private HttpURLConnection b(String url) throws IOException
    {
        URL urlObj = new URL(url);
        f = (HttpURLConnection) urlObj.openConnection();
        f.setConnectTimeout(TIMEOUT_MILLIS);
        f.setReadTimeout(TIMEOUT_MILLIS);
        f.setRequestMethod(StringDecoder.decode("").intern());
        f.setDoInput(true);
        a(f, null);
        return f;
    }

    /**
     * Builds the body-capable connection of a(String, byte[]), with headers signed over rawBody,
     * but writes nothing; the connection is also kept in f.
     */
    private HttpURLConnection b(String url, byte[] rawBody) throws IOException
    {
        URL urlObj = new URL(url);
        f = (HttpURLConnection) urlObj.openConnection();
        f.setDoInput(true);
        f.setDoOutput(true);
        f.setRequestMethod(StringDecoder.decode("").intern());
        f.setUseCaches(false);
        f.setInstanceFollowRedirects(true);
        f.setRequestProperty(
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());
        f.setConnectTimeout(TIMEOUT_MILLIS);
        f.setReadTimeout(TIMEOUT_MILLIS);
        a(f, rawBody);
        return f;
    }

    /**
     * f is cleared only after disconnect returns, so later g() or e() calls find nothing to
     * release; if disconnect throws, f keeps the connection.
     */
    private void g()
    {
        HttpURLConnection con = f;
        if (con != null)
        {
            try
            {
                con.disconnect();
                f = null;
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Checking needs both b.k_2 and com.igexin.push.f.a.a(); the second is called only when k_2 is
     * true.
     */
    private boolean h()
    {
        return b.k_2 && com.igexin.push.f.a.a();
    }

    /**
     * Returns the fixed constant a_6.
     */
    @Override
    public final int c()
    {
        return a_6;
    }

    // Outcome of a request: a is set when the response was rejected, b holds the response body
    public final class a
    {
        public boolean a;
        public byte[] b;

        public a(boolean rejected, byte[] body)
        {
            a = rejected;
            b = body;
        }
    }

    // Tries up to MAX_ATTEMPTS times and reports an error after the last failed attempt
    @Override
    public final void b_()
    {
        super.b_();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (b == null || b.e_3 == null)
        {
            g();
            a_2.a(StringDecoder.decode("").intern(), new Object[]{});
            return;
        }

        byte[] payload = b.f_3;

        // Payloads over d.E KiB are refused before any connection is made. With E = 100 the limit
        // is 102400 bytes, so 102401 bytes fail and 102400 pass. A null payload skips this check.
        if (payload != null && payload.length > com.igexin.push.config.d.E * 1024)
        {
            g();
            a_2.a(StringDecoder.decode("").intern(), new Object[]{});
            return;
        }

        // The payload is rewritten in place through g.a, so b.f_3 holds the rewritten bytes from
        // here on. An empty payload is left as it is but still goes through the body path, because
        // f_3 is not null.
        if (payload != null && payload.length > 0)
        {
            b.f_3 = g.a(payload);
        }

        String url = b.e_3;

        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++)
        {
            a result;
            if (b.f_3 == null)
            {
                result = a(url);
            }
            else
            {
                result = a(url, b.f_3);
            }

            // A rejected result or a missing body counts as a failure. The next attempt starts at
            // once with no delay, and only the third failure (attempt 2) reports an Exception
            // through b.a.
            if (result.a || result.b == null)
            {
                if (attempt == MAX_ATTEMPTS - 1)
                {
                    b.a(new Exception(StringDecoder.decode("").intern()));
                }
                continue;
            }

            a(result.b);
            return;
        }
    }

    /**
     * Cancels by disconnecting the connection held in f, if there is one.
     */
    @Override
    public final void e()
    {
        g();
    }

    @Override
    public final void f()
    {
    }
}

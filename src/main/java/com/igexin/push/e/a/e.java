/*
 * Runs one HTTP request described by field b on a background-priority thread and makes up to three
 * attempts, without extra headers or response checks. b_ takes a(String) when b.f_3 is null and
 * a(String, byte[]) otherwise. Both keep the connection in f, read a 200 response with a(con),
 * wrap it through b(byte[]), and call g() to disconnect. The first non-null body goes to
 * b.a(byte[]); after three failures an Exception goes to b.a.
 */
package com.igexin.push.e.a;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.b.g;
import com.igexin.log.a_2;
import com.igexin.push.scheduler.f;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class e extends f
{
    public static final int a_6 = -2147483638;

    private static final int MAX_ATTEMPTS = 3;
    private static final int TIMEOUT_MILLIS = 20000;
    private static final String c = "";

    public b b;
    /**
     * Connection of the current attempt; each request or builder method overwrites it, and g()
     * clears it.
     */
    private HttpURLConnection f;

    private e(b uploadData)
    {
        super(0);
        b = uploadData;
    }

    /**
     * Any exception or non-200 status ends as (false, null), which b_ retries because the body is
     * null.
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

            byte[] body = a(f);
            if (body != null)
            {
                a result = b(body);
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

            // b_ cannot produce this rejected result, because it takes this path only when f_3 is
            // not null.
            if (rawBody == null)
            {
                result = new a(true, null);
            }
            else
            {
                // The payload goes through com.igexin.b.b.a.b and that result is what is written.
                // It is computed before connect(), so an exception there means no connection is
                // made.
                decodedBody = com.igexin.b.b.a.b(rawBody);
                f.connect();

                dos = new DataOutputStream(f.getOutputStream());
                dos.write(decodedBody, 0, decodedBody.length);
                dos.flush();

                byte[] body = a(f);
                if (body != null)
                {
                    result = b(body);
                }
            }
        }
        catch (Throwable t)
        {
        }

        g.a(dos);
        g();
        if (result != null)
        {
            return result;
        }
        return new a(false, null);
    }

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
     * The status is checked first. Only a 200 opens the input stream, which is read in 1024-byte
     * chunks. Otherwise the error stream is fetched and passed to g.a in finally, and null is
     * returned.
     */
    private static byte[] a(HttpURLConnection con)
    {
        InputStream in = null;
        byte[] result = null;

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            if (con.getResponseCode() == 200)
            {
                in = con.getInputStream();
                byte[] buf = new byte[1024];
                int readed;
                while ((readed = in.read(buf)) != -1)
                {
                    baos.write(buf, 0, readed);
                }
                result = baos.toByteArray();
            }
            else
            {
                in = con.getErrorStream();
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

    /**
     * Always wraps the body as accepted; this variant checks no header or signature.
     */
    private a b(byte[] body)
    {
        try
        {
            return new a(false, body);
        }
        catch (Throwable t)
        {
            a_2.a(StringDecoder.decode("").intern() + t.toString());
            return new a(true, null);
        }
    }

    /**
     * Builds the body-capable connection used by a(String, byte[]) and keeps it in f without
     * connecting; the caller must release it with g().
     */
    private HttpURLConnection b(String url) throws IOException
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
        return f;
    }

    /**
     * Builds the read-only connection used by a(String); it is also kept in f.
     */
    private HttpURLConnection c(String url) throws IOException
    {
        URL urlObj = new URL(url);
        f = (HttpURLConnection) urlObj.openConnection();
        f.setConnectTimeout(TIMEOUT_MILLIS);
        f.setReadTimeout(TIMEOUT_MILLIS);
        f.setRequestMethod(StringDecoder.decode("").intern());
        f.setDoInput(true);
        return f;
    }

    /**
     * Disconnects and clears f; if disconnect throws, f keeps the connection.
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
     * True only when b.k_2 and com.igexin.push.f.a.a() both hold; the second is called only when
     * the first is true.
     */
    private boolean h()
    {
        return b.k_2 && com.igexin.push.f.a.a();
    }

    /**
     * Returns the fixed constant a_6, the same value c returns.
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

        // Unlike c, no size limit or payload rewrite applies here; f_3 is sent as stored.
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

            // Success depends only on a non-null body. The rejected flag is never read, which
            // changes nothing, since every rejected result carries a null body.
            if (result.b != null)
            {
                a(result.b);
                return;
            }

            // Only a failure on the third attempt reports an Exception through b.a; earlier
            // failures retry at once.
            if (attempt == MAX_ATTEMPTS - 1)
            {
                b.a(new Exception(StringDecoder.decode("").intern()));
            }
        }
    }

    /**
     * Cancels by disconnecting any open connection.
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

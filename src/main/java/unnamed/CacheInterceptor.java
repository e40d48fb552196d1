/*
 * Fills in request headers before a call and post-processes the response. For a body, it sets the
 * content type and either a length header or a fallback header. It adds a host-derived header, a
 * fixed header, a default header and a client header only where the caller set none, attaches
 * cookies from the jar, and then proceeds down the chain. Response cookies are saved to the jar.
 * If this interceptor added the default header and the response echoes its value, the body is
 * decompressed with GzipSource.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.Version;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okio.GzipSource;
import okio.Okio;

public final class CacheInterceptor implements Interceptor {
   public final CookieJar cookieJar;

   public CacheInterceptor(CookieJar cookieJar) {
      this.cookieJar = cookieJar;
   }

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Request.Builder requestBuilder = request.newBuilder();
      RequestBody body = request.body();
      String lengthHeader = StringDecoder._se_v1("").intern();
      if (body != null) {
         MediaType contentType = body.contentType();
         if (contentType != null) {
            requestBuilder.header("Content-Type", contentType.toString());
         }
         long contentLength = body.contentLength();
         String unknownLengthHeader = StringDecoder._se_v1("").intern();
         // contentLength returns -1 when the length is unknown; then the fallback header gets a
         // fixed value and the length header is removed. Otherwise the length header carries the
         // exact size, e.g. "42", and the fallback header is removed, so the request carries only
         // one of the two.
         if (contentLength != -1L) {
            requestBuilder.header(lengthHeader, Long.toString(contentLength));
            requestBuilder.removeHeader(unknownLengthHeader);
         } else {
            requestBuilder.header(unknownLengthHeader, StringDecoder._se_v1("").intern());
            requestBuilder.removeHeader(lengthHeader);
         }
      }

      String urlHeader = StringDecoder._se_v1("").intern();
      if (request.header(urlHeader) == null) {
         // hostHeader(url, false) builds the value from the URL's host and adds the port only when
         // it differs from the scheme's default.
         requestBuilder.header(urlHeader, Util.hostHeader(request.url(), false));
      }

      String fixedHeader = StringDecoder._se_v1("").intern();
      if (request.header(fixedHeader) == null) {
         requestBuilder.header(fixedHeader, StringDecoder._se_v1("").intern());
      }

      // Set when the default header below is added by this interceptor rather than by the caller.
      boolean defaultAdded = false;
      String defaultHeader = StringDecoder._se_v1("").intern();
      String defaultValue = StringDecoder._se_v1("").intern();
      // The default header is added only if neither it nor a second decoded header is already
      // present. That choice decides whether the response may be decompressed below.
      if (request.header(defaultHeader) == null && request.header(StringDecoder._se_v1("").intern()) == null) {
         defaultAdded = true;
         requestBuilder.header(defaultHeader, defaultValue);
      }

      List<Cookie> cookies = this.cookieJar.loadForRequest(request.url());
      // Cookies are joined into one header value by buildCookieHeader. An empty list adds no
      // header.
      if (!cookies.isEmpty()) {
         String cookieHeader = this.buildCookieHeader(cookies);
         requestBuilder.header(StringDecoder._se_v1("").intern(), cookieHeader);
      }

      String clientHeader = StringDecoder._se_v1("").intern();
      if (request.header(clientHeader) == null) {
         requestBuilder.header(clientHeader, Version.userAgent());
      }

      Response response = chain.proceed(requestBuilder.build());
      HttpHeaders.receiveHeaders(this.cookieJar, request.url(), response.headers());
      // The original request, not the rebuilt one, is attached to the response, just as it was
      // used above for saving cookies.
      Response.Builder responseBuilder = response.newBuilder().request(request);
      if (defaultAdded) {
         String responseHeader = StringDecoder._se_v1("").intern();
         // Decompression runs only when the response header equals the value sent, ignoring case,
         // and HttpHeaders.hasBody reports a body. The length header is removed because it no
         // longer fits the decompressed stream, and the new body gets length -1, meaning unknown.
         if (defaultValue.equalsIgnoreCase(response.header(responseHeader)) && HttpHeaders.hasBody(response)) {
            GzipSource source = new GzipSource(response.body().source());
            responseBuilder.headers(response.headers().newBuilder().removeAll(responseHeader).removeAll(lengthHeader).build());
            String bodyHeaderValue = response.header(StringDecoder._se_v1("").intern());
            responseBuilder.body(new RealResponseBody(bodyHeaderValue, -1L, Okio.buffer(source)));
         }
      }

      return responseBuilder.build();
   }

   /**
    * Joins cookies as name=value pairs with a decoded separator between them and none before the
    * first, so cookies a=1 and b=2 become a=1, then the separator, then b=2.
    */
   public final String buildCookieHeader(List<Cookie> cookies) {
      StringBuilder builder = new StringBuilder();
      int index = 0;

      for(int size = cookies.size(); index < size; ++index) {
         if (index > 0) {
            builder.append(StringDecoder._se_v1("").intern());
         }

         Cookie cookie = cookies.get(index);
         builder.append(cookie.name());
         builder.append('=');
         builder.append(cookie.value());
      }

      return builder.toString();
   }
}

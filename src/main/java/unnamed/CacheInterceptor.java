package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.util.List;

public final class CacheInterceptor implements rf0 {
   public final hk cookieJar;

   public CacheInterceptor(hk cookieJar) {
      this.cookieJar = cookieJar;
   }

   @Override
   public k41 a(rf0.a chain) throws IOException {
      b31 request = chain.request();
      b31.a requestBuilder = request.g();
      d31 body = request.a();
      String lengthHeader = StringDecoder._se_v1("").intern();
      if (body != null) {
        body.b();
         long contentLength = body.a();
         String unknownLengthHeader = StringDecoder._se_v1("").intern();
         if (contentLength != -1L) {
            requestBuilder.c(lengthHeader, Long.toString(contentLength));
            requestBuilder.f(unknownLengthHeader);
         } else {
            requestBuilder.c(unknownLengthHeader, StringDecoder._se_v1("").intern());
            requestBuilder.f(lengthHeader);
         }
      }

      String urlHeader = StringDecoder._se_v1("").intern();
      if (request.c(urlHeader) == null) {
         requestBuilder.c(urlHeader, kl1.r(request.h(), false));
      }

      String fixedHeader = StringDecoder._se_v1("").intern();
      if (request.c(fixedHeader) == null) {
         requestBuilder.c(fixedHeader, StringDecoder._se_v1("").intern());
      }

      // Set when the default header below is added by this interceptor rather than by the caller.
      boolean defaultAdded = false;
      String defaultHeader = StringDecoder._se_v1("").intern();
      String defaultValue = StringDecoder._se_v1("").intern();
      if (request.c(defaultHeader) == null && request.c(StringDecoder._se_v1("").intern()) == null) {
         defaultAdded = true;
         requestBuilder.c(defaultHeader, defaultValue);
      }

      List<gk> cookies = this.cookieJar.b(request.h());
      if (!cookies.isEmpty()) {
         String cookieHeader = this.buildCookieHeader(cookies);
         requestBuilder.c(StringDecoder._se_v1("").intern(), cookieHeader);
      }

      String clientHeader = StringDecoder._se_v1("").intern();
      if (request.c(clientHeader) == null) {
         requestBuilder.c(clientHeader, vl1.a());
      }

      k41 response = chain.a(requestBuilder.a());
      wc0.e(this.cookieJar, request.h(), response.j());
      k41.a responseBuilder = response.k().q(request);
      if (defaultAdded) {
         String responseHeader = StringDecoder._se_v1("").intern();
         if (defaultValue.equalsIgnoreCase(response.g(responseHeader)) && wc0.c(response)) {
            xa0 source = new xa0(response.a().j());
            responseBuilder.j(response.j().f().e(responseHeader).e(lengthHeader).d());
            String bodyHeaderValue = response.g(StringDecoder._se_v1("").intern());
            responseBuilder.b(new g21(bodyHeaderValue, -1L, gv0.b(source)));
         }
      }

      return responseBuilder.c();
   }

   public final String buildCookieHeader(List<gk> cookies) {
      StringBuilder builder = new StringBuilder();
      int index = 0;

      for(int size = cookies.size(); index < size; ++index) {
         if (index > 0) {
            builder.append(StringDecoder._se_v1("").intern());
         }

         gk cookie = cookies.get(index);
         builder.append(cookie.c());
         builder.append('=');
         builder.append(cookie.k());
      }

      String header = builder.toString();
      return header;
   }
}

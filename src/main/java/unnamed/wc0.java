package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.internal.http.HttpHeaders;

public final class wc0 {
   private wc0() {
   }

   /** Whether the response has a body to read. */
   public static boolean c(k41 response) {
      return HttpHeaders.hasBody(response.r);
   }

   /** Hands the cookies the response headers set to the cookie jar. */
   public static void e(hk cookieJar, HttpUrl url, HeaderValues headers) {
      List<Cookie> parsed = Cookie.parseAll(url, headers.headers);
      if (parsed.isEmpty()) {
         return;
      }
      List<gk> cookies = new ArrayList<>(parsed.size());
      for (Cookie cookie : parsed) {
         cookies.add(new gk(cookie));
      }
      cookieJar.a(url, cookies);
   }
}

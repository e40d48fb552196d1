package unnamed;

import okhttp3.HttpUrl;
import okhttp3.internal.Util;

public final class kl1 {
   private kl1() {
   }

   /** The Host header value for the url; the port is added when it is not the default or when asked. */
   public static String r(HttpUrl url, boolean includeDefaultPort) {
      return Util.hostHeader(url, includeDefaultPort);
   }
}

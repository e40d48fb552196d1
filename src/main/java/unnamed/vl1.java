package unnamed;

import okhttp3.internal.Version;

public final class vl1 {
   private vl1() {
   }

   /** The User-Agent of the HTTP library. */
   public static String a() {
      return Version.userAgent();
   }
}

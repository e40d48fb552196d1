package unnamed;

import okhttp3.Cookie;

/** A cookie, over okhttp3's {@link Cookie}. */
public final class gk {
   public final Cookie cookie;

   public gk(Cookie cookie) {
      this.cookie = cookie;
   }

   public String c() {
      return this.cookie.name();
   }

   public String k() {
      return this.cookie.value();
   }
}

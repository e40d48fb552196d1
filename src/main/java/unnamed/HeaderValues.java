package unnamed;

import okhttp3.Headers;

/** Header fields of an HTTP message, over okhttp3's {@link Headers}. */
public final class HeaderValues {
   public final Headers headers;

   public HeaderValues(Headers headers) {
      this.headers = headers;
   }

   public a f() {
      return new a(this.headers.newBuilder());
   }

   public static final class a {
      public final Headers.Builder b;

      public a(Headers.Builder b) {
         this.b = b;
      }

      public a e(String name) {
         this.b.removeAll(name);
         return this;
      }

      public HeaderValues d() {
         return new HeaderValues(this.b.build());
      }
   }
}

package unnamed;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** An HTTP request, over okhttp3's {@link Request}. */
public final class b31 {
   public final Request r;

   public b31(Request r) {
      this.r = r;
   }

   public a g() {
      return new a(this.r.newBuilder());
   }

   public d31 a() {
      return this.r.body() == null ? null : new d31(this.r.body());
   }

   public String c(String name) {
      return this.r.header(name);
   }

   public HttpUrl h() {
      return this.r.url();
   }

   public static final class a {
      public final Request.Builder b;

      public a(Request.Builder b) {
         this.b = b;
      }

      public a c(String name, String value) {
         this.b.header(name, value);
         return this;
      }

      public a f(String name) {
         this.b.removeHeader(name);
         return this;
      }

      public b31 a() {
         return new b31(this.b.build());
      }
   }
}

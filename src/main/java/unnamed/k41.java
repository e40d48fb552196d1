package unnamed;

import okhttp3.Response;

/** An HTTP response, over okhttp3's {@link Response}. */
public final class k41 {
   public final Response r;

   public k41(Response r) {
      this.r = r;
   }

   public HeaderValues j() {
      return new HeaderValues(this.r.headers());
   }

   public a k() {
      return new a(this.r.newBuilder());
   }

   public String g(String name) {
      return this.r.header(name);
   }

   public ResponseContent a() {
      return this.r.body() == null ? null : new ResponseContent(this.r.body());
   }

   public static final class a {
      public final Response.Builder b;

      public a(Response.Builder b) {
         this.b = b;
      }

      public a q(b31 request) {
         this.b.request(request.r);
         return this;
      }

      public a j(HeaderValues headers) {
         this.b.headers(headers.headers);
         return this;
      }

      public a b(ResponseContent body) {
         this.b.body(body == null ? null : body.body);
         return this;
      }

      public k41 c() {
         return new k41(this.b.build());
      }
   }
}

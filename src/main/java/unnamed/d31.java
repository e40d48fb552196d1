package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The body of an HTTP request, over okhttp3's {@link RequestBody}. */
public final class d31 {
   public final RequestBody body;

   public d31(RequestBody body) {
      this.body = body;
   }

   public long a() throws IOException {
      return this.body.contentLength();
   }

   public MediaType b() {
      return this.body.contentType();
   }
}

package unnamed;

import okhttp3.internal.http.RealResponseBody;
import okio.BufferedSource;

/** A response body read from a source, with the given content type and length. */
public final class g21 extends ResponseContent {
   public g21(String contentType, long contentLength, BufferedSource source) {
      super(new RealResponseBody(contentType, contentLength, source));
   }
}

package unnamed;

import okhttp3.ResponseBody;
import okio.BufferedSource;

/** The body of an HTTP response, over okhttp3's {@link ResponseBody}. */
public class ResponseContent {
   public final ResponseBody body;

   public ResponseContent(ResponseBody body) {
      this.body = body;
   }

   public final BufferedSource j() {
      return this.body.source();
   }
}

package unnamed;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public final class gv0 {
   private gv0() {
   }

   /** A buffered source over the source. */
   public static BufferedSource b(Source source) {
      return Okio.buffer(source);
   }
}

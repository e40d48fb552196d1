package unnamed;

import java.io.IOException;

/** Observes and may change a request on its way out and the response coming back. */
public interface rf0 {
   k41 a(a chain) throws IOException;

   interface a {
      b31 request();

      k41 a(b31 request) throws IOException;
   }
}

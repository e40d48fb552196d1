package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.GzipSource;
import okio.Source;
import okio.Timeout;

/** Reads the gzip-decompressed bytes of a source. */
public final class xa0 implements Source {
   public final GzipSource source;

   public xa0(Source source) {
      this.source = new GzipSource(source);
   }

   @Override
   public long read(Buffer sink, long byteCount) throws IOException {
      return this.source.read(sink, byteCount);
   }

   @Override
   public Timeout timeout() {
      return this.source.timeout();
   }

   @Override
   public void close() throws IOException {
      this.source.close();
   }
}

// Stand-in for the Xiaomi push SDK's file helper jd (the SDK is not served): closes streams quietly and creates files.
package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class jd {

  private jd() {
  }

  /**
   * Closes the stream, ignoring errors.
   */
  public static void a(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignore) {
      }
    }
  }

  /**
   * Creates the file, and its parent folders, if it does not exist yet.
   */
  public static void b(File file) throws IOException {
    if (!file.exists()) {
      File parent = file.getParentFile();
      if (parent != null && !parent.exists()) {
        parent.mkdirs();
      }
      file.createNewFile();
    }
  }
}

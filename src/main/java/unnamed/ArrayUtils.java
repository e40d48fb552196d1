package unnamed;

import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
  private ArrayUtils() {}

  /** 把所有签名的字节依次写入一个流。 */
  public static ByteArrayOutputStream toStream(Signature[] signatures) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (Signature signature : signatures) {
      out.writeBytes(signature.toByteArray());
    }
    return out;
  }

  /** 数组转为列表。 */
  public static <T> List<T> toList(T[] array) {
    return Arrays.asList(array);
  }
}

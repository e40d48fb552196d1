/*
 * Two small static helpers, one for signature arrays and one for generic arrays.
 */
package unnamed;

import android.content.pm.Signature;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
  private ArrayUtils() {}

  /** 数组的第一个签名，数组为空时为 null。 */
  public static Signature toStream(Signature[] signatures) {
    // A null array throws NullPointerException here, because length is read before anything else.
    return signatures.length == 0 ? null : signatures[0];
  }

  /** 数组转为列表。 */
  public static <T> List<T> toList(T[] array) {
    // Arrays.asList returns a fixed-size view backed by the array, so set writes through to the
    // array and add or remove throw.
    return Arrays.asList(array);
  }
}

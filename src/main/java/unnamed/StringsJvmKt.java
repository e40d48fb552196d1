/*
 * Provides string helpers, most of which take an explicit ignoreCase flag, and checks String
 * arguments through Preconditions before delegating to java.lang.String. endsWith and startsWith
 * use String's own methods when case matters and go through regionMatches when it doesn't. The
 * Default variants only force ignoreCase to false when a marker bit is set, then call the main
 * method. replace builds its result in a StringBuilder, and isBlank walks character indices.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Collection;
import java.util.Iterator;

import kotlin.text.StringsKt__StringsKt;

public class StringsJvmKt
  extends StringsBase
{
  public static final boolean endsWith(String string, String suffix, boolean ignoreCase) {
    Preconditions.checkNotNullParameter(string, StringDecoder.decode("").intern());
    Preconditions.checkNotNullParameter(suffix, StringDecoder.decode("").intern());
    if (!ignoreCase) {
      return string.endsWith(suffix);
    }
    // The region starts at length minus suffix length; a suffix longer than the string gives a
    // negative offset, which String.regionMatches rejects with false.
    return regionMatches(string, string.length() - suffix.length(), suffix, 0, suffix.length(), true);
  }

  public static boolean endsWithDefault(String string, String suffix, boolean ignoreCase, int defaultsMarker, Object obj)
  {
    // Bit 0x2 of the marker forces a case-sensitive comparison whatever ignoreCase was passed.
    if ((defaultsMarker & 0x2) != 0) ignoreCase = false;
    return endsWith(string, suffix, ignoreCase);
  }

  public static final boolean sameString(String first, String second, boolean ignoreCase)
  {
    // Two nulls count as equal. A null second argument with a non-null first gives false through
    // equals or equalsIgnoreCase.
    if (first == null) {
      return second == null;
    }
    return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
  }

  public static final boolean isBlank(CharSequence sequence)
  {
    Preconditions.checkNotNullParameter(sequence, StringDecoder.decode("").intern());
    // An empty sequence skips the loop and counts as blank.
    if (sequence.length() != 0) {
      Iterable indices = StringsKt__StringsKt.w(sequence);
      boolean allWhitespace = true;
      // An index source that is an empty Collection skips iteration, leaving allWhitespace true.
      if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
        Iterator iterator = indices.iterator();
        while (iterator.hasNext()) {
          // The first non-whitespace character stops the scan and makes the result false.
          if (!CharUtils.isWhitespace(sequence.charAt(((IndexIterator) iterator).nextIndex()))) {
            allWhitespace = false;
            break;
          }
        }
      }
      if (!allWhitespace) {
        return false;
      }
    }
    return true;
  }

  public static final boolean regionMatches(String string, int offset, String other, int otherOffset, int length, boolean ignoreCase)
  {
    Preconditions.checkNotNullParameter(string, StringDecoder.decode("").intern());
    Preconditions.checkNotNullParameter(other, StringDecoder.decode("").intern());
    return !ignoreCase ? string.regionMatches(offset, other, otherOffset, length) : string.regionMatches(ignoreCase, offset, other, otherOffset, length);
  }

  public static final String replace(String string, String oldValue, String newValue, boolean ignoreCase) { Preconditions.checkNotNullParameter(string, StringDecoder.decode("").intern());
    Preconditions.checkNotNullParameter(oldValue, StringDecoder.decode("").intern());
    Preconditions.checkNotNullParameter(newValue, StringDecoder.decode("").intern());
    int start = 0;
    int index = StringsKt__StringsKt.z(string, oldValue, 0, ignoreCase);
    // When there is no first match, the original string is returned without building anything.
    if (index < 0) {
      return string;
    }
    int oldLength = oldValue.length();
    // Forcing a step of at least 1 keeps the next search moving forward even when oldValue is
    // empty.
    int step = RangeUtils.coerceAtLeast(oldLength, 1);
    // This sizes the builder for one replacement. For example, "abc" with "b" replaced by "xy"
    // gives 3 - 1 + 2 = 4. A negative sum means int overflow and raises OutOfMemoryError.
    int capacity = string.length() - oldLength + newValue.length();
    if (capacity < 0) {
      throw new OutOfMemoryError();
    }
    StringBuilder builder = new StringBuilder(capacity);
    do {
      builder = builder.append(string, start, index).append(newValue);
      start = index + oldLength;
      if (index >= string.length()) {
        break;
      }
      index = StringsKt__StringsKt.z(string, oldValue, index + step, ignoreCase);
    }
    while (index > 0);
    // Appends the text after the last replaced part, from start to the end of the input.
    String result = builder.append(string, start, string.length()).toString();
    Preconditions.checkNotNullExpressionValue(result, StringDecoder.decode("").intern());
    return result;
  }

  public static String replaceDefault(String string, String oldValue, String newValue, boolean ignoreCase, int defaultsMarker, Object obj)
  {
    // Here the marker bit is 0x4, not 0x2; when it is set, the replacement is case-sensitive.
    if ((defaultsMarker & 0x4) != 0) ignoreCase = false;
    return replace(string, oldValue, newValue, ignoreCase);
  }

  public static final boolean startsWith(String string, String prefix, boolean ignoreCase)
  {
    Preconditions.checkNotNullParameter(string, StringDecoder.decode("").intern());
    Preconditions.checkNotNullParameter(prefix, StringDecoder.decode("").intern());
    // With ignoreCase, the prefix is compared from offset 0 over its full length, so a prefix
    // longer than the string yields false.
    return !ignoreCase ? string.startsWith(prefix) : regionMatches(string, 0, prefix, 0, prefix.length(), ignoreCase);
  }

  public static boolean startsWithDefault(String string, String prefix, boolean ignoreCase, int defaultsMark, Object obj)
  {
    // Bit 0x2 of the marker forces a case-sensitive check.
    if ((defaultsMark & 0x2) != 0) ignoreCase = false;
    return startsWith(string, prefix, ignoreCase);
  }
}

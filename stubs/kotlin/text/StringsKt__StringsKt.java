// Stand-in for the app's obfuscated copy of kotlin-stdlib's StringsKt__StringsKt (its short names w/z are not in the served kotlin-stdlib): index range and indexOf of a char sequence.
package kotlin.text;

import java.util.NoSuchElementException;

import unnamed.IndexIterator;

public final class StringsKt__StringsKt {
    private StringsKt__StringsKt() {}

    /** The valid indices of the sequence, 0 until its length. */
    public static Iterable<Integer> w(final CharSequence sequence) {
        return () -> new IndexIterator() {
            private int next = 0;

            @Override
            public boolean hasNext() {
                return next < sequence.length();
            }

            @Override
            public int nextIndex() {
                if (next >= sequence.length()) {
                    throw new NoSuchElementException();
                }
                return next++;
            }
        };
    }

    /** Index of the first occurrence of {@code other} at or after {@code startIndex}, or -1. */
    public static int z(CharSequence sequence, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && sequence instanceof String) {
            return ((String) sequence).indexOf(other, startIndex);
        }
        int from = Math.max(startIndex, 0);
        int last = sequence.length() - other.length();
        for (int index = from; index <= last; index++) {
            if (sequence.toString().regionMatches(ignoreCase, index, other, 0, other.length())) {
                return index;
            }
        }
        return -1;
    }
}

/*
 * A character counts as whitespace if either Java test accepts it, so no-break spaces count too.
 */
package unnamed;

/** 字符判断。 */
public final class CharUtils {
    private CharUtils() {}

    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}

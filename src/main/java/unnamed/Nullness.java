/*
 * castNonNull returns its argument unchanged and types it as non-null, without any check at
 * runtime.
 */
package unnamed;

/** 把可空引用当作非空使用。 */
public final class Nullness {
    private Nullness() {}

    public static <T> T castNonNull(T reference) {
        return reference;
    }
}

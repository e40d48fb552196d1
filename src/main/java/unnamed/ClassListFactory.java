/*
 * Static factory for read-only lists.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 由数组生成不可变的列表。 */
public final class ClassListFactory {
    private ClassListFactory() {}

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        // Non-empty input gives an unmodifiable view over the array, so later writes to an array
        // passed in directly still show through; empty input gives the shared empty list.
        return elements.length > 0 ? Collections.unmodifiableList(Arrays.asList(elements)) : Collections.<T>emptyList();
    }
}

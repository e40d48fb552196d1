/*
 * Static collection helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/** 集合工具。 */
public final class CollectionUtils {
    private CollectionUtils() {}

    /** 去掉重复元素，保留首次出现的顺序。 */
    public static <T> List<T> distinct(Collection<? extends T> items) {
        // LinkedHashSet drops duplicates by equals and hashCode; for example, [b, a, b] gives [b,
        // a].
        return new ArrayList<>(new LinkedHashSet<T>(items));
    }
}

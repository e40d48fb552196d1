/*
 * Wraps one element, which may be null, in an immutable list of size one.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** 生成只含一个元素的不可变列表。 */
public final class SingleClassListFactory {
    private SingleClassListFactory() {}

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}

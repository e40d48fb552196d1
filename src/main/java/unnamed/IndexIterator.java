/*
 * Iterator whose boxed next() autoboxes the subclass's primitive nextIndex.
 */
package unnamed;

import java.util.Iterator;

/** 依次给出整数下标的迭代器。 */
public abstract class IndexIterator implements Iterator<Integer> {
    public abstract int nextIndex();

    @Override
    public final Integer next() {
        return nextIndex();
    }
}

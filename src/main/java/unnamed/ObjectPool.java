/*
 * Pools up to MAX_SIZE spare objects in a FIFO queue: obtain reuses the oldest spare or calls
 * create when the queue is empty, and offer keeps an item only while fewer than 20 are held.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** 保存至多 MAX_SIZE 个可复用对象的池，池空时新建。 */
public abstract class ObjectPool<T extends Recyclable> {
    public static final int MAX_SIZE = 20;
    public final Queue<T> queue = new ArrayDeque<>(MAX_SIZE);

    public abstract T create();

    public T obtain() {
        T result = queue.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    public void offer(T item) {
        // When the pool is full the item is dropped, and offer never calls recycle on it.
        if (queue.size() < MAX_SIZE) {
            queue.offer(item);
        }
    }
}

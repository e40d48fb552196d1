/*
 * Stores groups of values in a HashMap and in a circular doubly linked list threaded through the
 * sentinel head. head.next is the most recently read group and head.prev the least recently read.
 * put adds a new group at the least-recent end, get moves its group to the front and pops the
 * newest value, and removeLast drains groups from the back. Keys need matching equals and
 * hashCode, as HashMap requires.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按键分组保存多个值；get 取出某组的一个值并把该组移到最近使用的一端，
 * removeLast 从最久未用的组取出一个值，空组随即移除并回收其键。
 */
public class GroupedMap<K extends Recyclable, V> {
    public final Entry<K, V> head = new Entry<>(null);
    public final Map<K, Entry<K, V>> keyToEntry = new HashMap<>();

    public void put(K key, V value) {
        Entry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new Entry<>(key);
            // A new group sits just before head, so removeLast tries it first until a get moves it
            // forward.
            makeTail(entry);
            keyToEntry.put(key, entry);
        } else {
            // The map already holds an equal key, so the caller's duplicate is recycled.
            key.recycle();
        }
        entry.add(value);
    }

    public V get(K key) {
        Entry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            // A miss still creates and keeps an empty group. get then returns null, and a later
            // removeLast drops the group.
            entry = new Entry<>(key);
            keyToEntry.put(key, entry);
        } else {
            key.recycle();
        }
        makeHead(entry);
        return entry.removeLast();
    }

    public V removeLast() {
        Entry<K, V> last = head.prev;
        while (last != head) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            }
            // removeEntry leaves last.prev as it was, which is why the walk can still step back
            // from the unlinked entry.
            removeEntry(last);
            keyToEntry.remove(last.key);
            last.key.recycle();
            last = last.prev;
        }
        return null;
    }

    public void makeHead(Entry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head;
        entry.next = head.next;
        updateEntry(entry);
    }

    public void makeTail(Entry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head.prev;
        entry.next = head;
        updateEntry(entry);
    }

    public static <K, V> void updateEntry(Entry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    /**
     * A fresh Entry links to itself, so removing it changes nothing; makeHead and makeTail can
     * therefore take entries that were never linked.
     */
    public static <K, V> void removeEntry(Entry<K, V> entry) {
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedMap( ");
        Entry<K, V> current = head.next;
        boolean hadAtLeastOneItem = false;
        while (current != head) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing comma and space, giving output such as GroupedMap( {a:2}, {b:1}
            // ).
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    public static class Entry<K, V> {
        public final K key;
        public List<V> values;
        public Entry<K, V> next;
        public Entry<K, V> prev;

        public Entry(K key) {
            this.next = this;
            this.prev = this;
            this.key = key;
        }

        public V removeLast() {
            int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }
    }
}

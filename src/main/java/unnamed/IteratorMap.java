/*
 * Keeps key/value entries in insertion order on a doubly linked list of Nodes, and looks keys up
 * by a linear scan from head. Each iterator it hands out is stored as a weak key in listeners, and
 * remove calls every live listener before unlinking the node, so iterators in progress step past
 * removed entries. Ascending and descending iterators share BaseIterator and differ only in which
 * link they follow. ListingIterator reads the links as it goes. Entries are never replaced: append
 * adds without checking keys, and putIfAbsent keeps an existing value.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IteratorMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Weak keys let an iterator that is no longer referenced drop out after collection. The
     * Boolean value is never read.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap<RemovalListener<K, V>, Boolean>();
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Kept in step by append and remove, so size reports it without walking the list.
     */
    public int count = 0;


    public IteratorMap() {}

    public Map.Entry<K, V> eldest() {
        return head;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> entryIterator = new DescendingIterator<K, V>(tail, head);
        listeners.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IteratorMap)) {
            return false;
        }
        IteratorMap map = (IteratorMap) obj;
        // Sizes are checked first, then entries are compared pairwise in order, so two maps
        // holding the same entries in different orders are not equal.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        boolean eq = true;
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> entry1 = iterator1.next();
            Object next = iterator2.next();
            eq &= !(entry1 == null && next != null);
            if (entry1 != null) {
                eq &= entry1.equals(next);
            }
            if (!eq) break ;
        }
        return eq && !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // Sums the entry hashes, which ignores order, so equal maps always hash alike.
        int h = 0;
        Iterator i = iterator();
        while (i.hasNext())
            h += i.next().hashCode();
        return h;
    }

    public Node<K, V> find(K k) {
        Node<K, V> cur = head;
        while (cur != null ) {
            // Calls equals on the stored key, so a node with a null key throws when the scan
            // reaches it. The search stops at the first match from head.
            if (!cur.key.equals(k)) {
                cur = cur.next;
            } else {
                break ;
            }
        }
        return cur;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The iterator's end is fixed at the current tail. With [a, b], an entry c appended
        // afterwards is not reached, and iteration yields a then b.
        AscendingIterator<K, V> entryIterator = new AscendingIterator<K, V>(head, tail);
        listeners.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    public IteratorMap<K, V>.ListingIterator listingIterator() {
        ListingIterator listingIterator = new ListingIterator();
        listeners.put(listingIterator, Boolean.FALSE);
        return listingIterator;
    }


    public Map.Entry<K, V> newest() {
        return tail;
    }

    /**
     * There is no key check here, so calling append directly can store duplicate keys, and find
     * then returns the earliest one.
     */
    public Node<K, V> append(K key, V v1) {
        Node<K, V> newEntry = new Node<K, V>(key, v1);
        count++;
        if (tail == null) {
            head = tail = newEntry;
        } else {
            tail.next = newEntry;
            newEntry.prev = tail;
            tail = newEntry;
        }
        return newEntry;
    }

    public V putIfAbsent(K k, V v) {
        // Returns the existing value unchanged, or null after appending the new entry.
        Node<K, V> entry = find(k);
        if (entry != null) {
            return entry.value;
        }
        append(k, v);
        return null;
    }

    public V remove(K k) {
        Node<K, V> toRemove = find(k);
        if (toRemove == null) {
            return null;
        } else {
            count--;
        }
        // Listeners run while the node is still linked, so they can read its prev and next to move
        // off it.
        if (!listeners.isEmpty()) {
            for (RemovalListener<K, V> listener : listeners.keySet()) {
                listener.onNodeRemoved(toRemove);
            }
        }
        Node<K, V> prev = toRemove.prev;
        if (prev != null) {
            prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }
        Node<K, V> next = toRemove.next;
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        toRemove.prev = toRemove.next = null;
        return toRemove.value;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(StringDecoder._se_v1("").intern());
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            result.append(i.next().toString());
            if (i.hasNext()) {
                result.append(StringDecoder._se_v1("").intern());
            }
        }
        result.append(StringDecoder._se_v1("").intern());
        return result.toString();
    }


    public abstract static class RemovalListener<K, V> {
        public abstract void onNodeRemoved(Node<K, V> node);
    }

    /**
     * next holds the node that next() will return and end holds the last node to visit. The
     * subclasses' forward and backward set the direction.
     */
    public abstract static class BaseIterator<K, V> extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> end;
        public Node<K, V> next;

        public BaseIterator(Node<K, V> first, Node<K, V> last) {
            end = last;
            next = first;
        }

        public void onNodeRemoved(Node<K, V> node) {
            // The only node left in the range is removed, so iteration ends.
            if (end == node && node == next) {
                next = null;
                end = null;
            }

            if (end == node) {
                // Moving end one step back keeps the stop point inside the list. Ascending over
                // [a, b, c] with next at b, removing c sets end to b, so b is returned and
                // iteration then stops.
                end = backward(end);
            }

            if (next == node) {
                next = computeNext();
            }
        }

        public Map.Entry<K, V> next() {
            Node<K, V> toReturn = next;
            next = computeNext();
            return toReturn;
        }

        public boolean hasNext() {
            return next != null;
        }

        public abstract Node<K, V> backward(Node<K, V> backward);

        public abstract Node<K, V> forward(Node<K, V> forward);

        public final Node<K, V> computeNext() {
            // Returns null once next has reached end, or when end is null because the range was
            // empty or cleared.
            if (next == end || end == null) {
                return null;
            }
            return forward(next);
        }
    }

    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {

        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.prev;
        }
    }

    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            // Walks toward head. Since backward follows next, a removed end (the head at creation)
            // moves toward tail.
            return node.prev;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Holds no end and reads head and the next links live, so entries appended after it was
     * created are still visited.
     */
    public class ListingIterator extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> current;
        public boolean beforeStart = true;


        public void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                // Steps current back to its predecessor, so the next call lands on the removed
                // node's successor. Listing [a, b, c] with current at b, removing b sets current
                // to a, and next() returns c. With no predecessor, beforeStart turns true and
                // next() restarts at head.
                beforeStart = (current = current.prev) == null;
            }
        }

        public Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = (current != null) ? current.next : null;
            }
            return current;
        }

        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            } else {
                return !(current == null || current.next == null);
            }
        }

        public ListingIterator() {
        }
    }

    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K k, V v) {
            key = k;
            value = v;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof IteratorMap.Node)) {
                return false;
            }
            boolean ret = true;
            Node other = (Node) obj;
            // Key and value are both compared with equals, so this node's key and value must be
            // non-null.
            ret &= key.equals(other.key);
            ret = ret && value.equals(other.value);
            return ret;
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }

        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        public V setValue(V obj) {
            // Values are final, so entries cannot be changed in place.
            throw new UnsupportedOperationException(StringDecoder._se_v1("").intern());
        }

        public String toString() {
            return this.key + StringDecoder._se_v1("").intern() + this.value;
        }
    }
}

/*
 * Wraps a non-null object so that it can serve as a map or cache key whose equality and hash come
 * straight from that object.
 */
package unnamed;

/** 以一个对象的 equals/hashCode 作为缓存键。 */
public final class ObjectKey {
    public final Object object;

    public ObjectKey(Object object) {
        // Rejecting null here lets equals and hashCode use the field without checking it.
        if (object == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectKey && object.equals(((ObjectKey) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + '}';
    }
}

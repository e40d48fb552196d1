/*
 * Declares recycle, the one method that objects held by ObjectPool must implement.
 */
package unnamed;

/** 可放回对象池再次使用的对象。 */
public interface Recyclable {
    void recycle();
}

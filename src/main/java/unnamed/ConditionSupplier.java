/*
 * Generic single-method interface, which a lambda can implement.
 */
package unnamed;

/** 每次调用时给出当前的值。 */
public interface ConditionSupplier<T> {
    T invoke();
}

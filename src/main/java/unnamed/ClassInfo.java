/*
 * Immutable wrapper around a Class. getName gives the simple name, for example String rather than
 * java.lang.String, and of does the same as the constructor.
 */
package unnamed;

/** 类的描述信息。 */
public final class ClassInfo {
    public final Class<?> type;

    public ClassInfo(Class<?> type) {
        this.type = type;
    }

    public static ClassInfo of(Class<?> type) {
        return new ClassInfo(type);
    }

    public final String getName() {
        return this.type.getSimpleName();
    }
}

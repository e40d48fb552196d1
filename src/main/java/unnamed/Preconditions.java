/*
 * Provides static null and equality checks that throw NullPointerException with a message naming
 * the parameter or expression. Several methods are aliases that delegate to one of the message
 * forms. The protected constructor allows subclassing but not direct instances.
 */
package unnamed;

import java.util.Objects;

/** 空值与相等检查，失败时抛出带参数名的异常。 */
public class Preconditions {
    protected Preconditions() {}

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    /**
     * For example, the name id gives the message "Parameter specified as non-null is null: id".
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    /**
     * For example, the expression x.y gives the message "x.y must not be null".
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkValueNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    /**
     * This check is null-safe: two nulls are equal, and one null with one non-null is not.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * String concatenation turns a null on either side into the text null.
     */
    public static String stringPlus(String text, Object other) {
        return text + other;
    }

    /**
     * This method always throws an IllegalStateException and never returns.
     */
    public static void throwUninitializedProperty(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}

package unnamed;

/** OpenGL 的无符号整数句柄，在 Java 中以 int 表示。 */
public final class GlUint {
    private GlUint() {}

    public static int of(int value) {
        return value;
    }
}

/*
 * checkGlError forwards to GlErrors.check, which throws on a GL error.
 */
package unnamed;

/** OpenGL 辅助方法。 */
public final class GlUtils {
    private GlUtils() {}

    public static void checkGlError(String opName) {
        GlErrors.check(opName);
    }
}

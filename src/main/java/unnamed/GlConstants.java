/*
 * Returns two GLES20 constants: the shader compile-status query and the triangle-strip draw mode.
 */
package unnamed;

import android.opengl.GLES20;

/** 常用的 OpenGL 常量。 */
public final class GlConstants {
    private GlConstants() {}

    public static int compileStatus() {
        return GLES20.GL_COMPILE_STATUS;
    }

    public static int getDrawMode() {
        return GLES20.GL_TRIANGLE_STRIP;
    }
}

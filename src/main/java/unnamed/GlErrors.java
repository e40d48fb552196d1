/*
 * Reads one pending error with glGetError. Any value other than GL_NO_ERROR throws a
 * RuntimeException naming the operation, the code in hex and GLU's description.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.GLU;

/** 检查 OpenGL 错误，有错误时抛出异常。 */
public final class GlErrors {
    private GlErrors() {}

    public static void check(String opName) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("Error during " + opName + ": glError 0x" + Integer.toHexString(error) + ": " + GLU.gluErrorString(error));
        }
    }
}

/*
 * Wraps a GL shader handle together with its type. The constructor that takes source compiles it
 * through the static companion, which creates the shader, checks for GL errors and compiles it. On
 * failure the companion deletes the shader and throws with the info log and the source.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

public final class Shader {
    public final int handle;
    public final int type;

    public Shader(int type, int handle) {
        this.type = type;
        this.handle = handle;
    }

    public Shader(int type, String source) {
        this(type, companion.compileShader(type, source));
    }

    public final int getHandle() {
        return this.handle;
    }

    public final void delete() {
        GLES20.glDeleteShader(GlUint.of(this.handle));
    }

    public static final class Companion {

        public Companion() {
        }

        public final int compileShader(int type, String source) {
            int shad = GlUint.of(GLES20.glCreateShader(GlUint.of(type)));
            GlErrors.check(Preconditions.stringPlus(StringDecoder._se_v1("").intern(), type));
            GLES20.glShaderSource(shad, source);
            GLES20.glCompileShader(shad);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shad, GlConstants.compileStatus(), status, 0);
            // A zero status means compilation failed. The shader is deleted before throwing, so
            // its handle is not left behind.
            if (status[0] == 0) {
                String err = StringDecoder._se_v1("").intern() + type + StringDecoder._se_v1("").intern() + GLES20.glGetShaderInfoLog(shad) + StringDecoder._se_v1("").intern() + source;
                GLES20.glDeleteShader(shad);
                throw new RuntimeException(err);
            }
            return shad;
        }

    }

    static {
        // Assigned here, before any constructor can call compileShader through it.
        companion = new Companion();
    }

    public static final Shader.Companion companion;

}

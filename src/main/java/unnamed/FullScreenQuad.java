/*
 * Draws a quad over the whole viewport from four fixed clip-space vertices, taking its draw mode
 * from GlConstants and its vertex count from the inherited getVertexCount.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class FullScreenQuad extends BaseDrawer {
   public FloatBuffer vertexBuffer;
   public static final Companion companion = new Companion(null);
   @Deprecated
   public static final float[] quadVertices = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};

   public FullScreenQuad() {
      FloatBuffer floatBuffer = BufferUtils.newFloatBuffer(quadVertices.length);
      floatBuffer.put(quadVertices);
      ((Buffer) floatBuffer).clear();
      this.vertexBuffer = floatBuffer;
   }

   @Override
   public FloatBuffer getVertexBuffer() {
      return this.vertexBuffer;
   }

   @Override
   public void draw() {
      // GL errors are checked before and after the draw call, so an error left by earlier code is
      // reported apart from one raised by glDrawArrays.
      GlUtils.checkGlError(StringDecoder._se_v1("").intern());
      GLES20.glDrawArrays(GlConstants.getDrawMode(), 0, this.getVertexCount());
      GlUtils.checkGlError(StringDecoder._se_v1("").intern());
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultArgsMarker marker) {
         this();
      }
   }
}

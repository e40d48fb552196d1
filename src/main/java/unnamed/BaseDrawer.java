/*
 * Abstract shape whose 2D vertices are held in a float buffer.
 */
package unnamed;

import java.nio.FloatBuffer;

/** 以二维顶点缓冲区绘制的图形。 */
public abstract class BaseDrawer {
    public static final int COORDS_PER_VERTEX = 2;

    public abstract FloatBuffer getVertexBuffer();

    public abstract void draw();

    public int getVertexCount() {
        // Each vertex takes two floats, so a buffer limit of 8 gives 4 vertices; an odd limit
        // rounds down.
        return getVertexBuffer().limit() / COORDS_PER_VERTEX;
    }
}

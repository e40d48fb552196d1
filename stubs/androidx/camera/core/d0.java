// Stand-in for CameraX's ImageProxy under its shrunk name d0 (CameraX is only on Google's Maven): a captured image.
package androidx.camera.core;

public interface d0 extends AutoCloseable {
    ImageInfo H();

    @Override
    void close();
}

// Stand-in for CameraX's ImageInfo (CameraX is only on Google's Maven): the metadata of a captured image.
package androidx.camera.core;

public interface ImageInfo {
    Object getTag();
}

// Stand-in for CameraX's BaseCamera (CameraX is only on Google's Maven): a camera the library can open.
package androidx.camera.core;

public interface BaseCamera {
}

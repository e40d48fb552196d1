// Stand-in for CameraX's CameraX (CameraX is only on Google's Maven): only the lens facing values.
package androidx.camera.core;

public final class CameraX {
    private CameraX() {
    }

    public enum LensFacing {
        FRONT,
        BACK
    }
}

// Stand-in for CameraX's LensFacingCameraIdFilter (CameraX is only on Google's Maven): keeps the camera ids facing one way.
package androidx.camera.core;

import java.util.Set;

public abstract class LensFacingCameraIdFilter {
    public abstract Set<String> filter(Set<String> cameraIds);
}

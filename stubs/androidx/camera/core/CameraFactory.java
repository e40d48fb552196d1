// Stand-in for CameraX's CameraFactory (CameraX is only on Google's Maven): lists and creates cameras.
package androidx.camera.core;

import java.util.Set;

public interface CameraFactory {
    BaseCamera getCamera(String cameraId);

    Set<String> getAvailableCameraIds() throws CameraInfoUnavailableException;

    String cameraIdForLensFacing(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

    LensFacingCameraIdFilter getLensFacingCameraIdFilter(CameraX.LensFacing lensFacing);
}

// Stand-in for CameraX's CameraInfoUnavailableException (CameraX is only on Google's Maven).
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}

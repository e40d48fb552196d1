// Stand-in for CameraX's Camera2 Camera (CameraX is only on Google's Maven; the camera device is not rebuilt): holds what it was made with.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

public final class Camera implements BaseCamera {
    private final CameraManager cameraManager;
    private final String cameraId;
    private final int availableCameraCount;
    private final Handler handler;

    public Camera(CameraManager cameraManager, String cameraId, int availableCameraCount, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.availableCameraCount = availableCameraCount;
        this.handler = handler;
    }
}

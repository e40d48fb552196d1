// Stand-in for CameraX's CameraAvailabilityRegistry (CameraX is only on Google's Maven): counts how many more cameras may be opened.
package androidx.camera.camera2.impl;

import androidx.camera.core.BaseCamera;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class CameraAvailabilityRegistry {
    private final int maxAllowedOpenedCameras;
    private final Executor executor;
    private final Set<BaseCamera> cameras = new LinkedHashSet<>();

    public CameraAvailabilityRegistry(int maxAllowedOpenedCameras, Executor executor) {
        this.maxAllowedOpenedCameras = maxAllowedOpenedCameras;
        this.executor = executor;
    }

    public synchronized int getAvailableCameraCount() {
        return Math.max(0, maxAllowedOpenedCameras - cameras.size());
    }

    public synchronized void registerCamera(BaseCamera camera) {
        cameras.add(camera);
    }
}

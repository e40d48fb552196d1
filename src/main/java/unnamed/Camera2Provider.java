/*
 * Provides cameras to the camera framework through the platform CameraManager. One HandlerThread,
 * started in the static initializer, backs the shared HANDLER, which serves both the availability
 * registry's executor and every Camera built in getCamera. Camera ids come from the manager in its
 * list order, and lens-facing lookups filter that set and take the first match. Each camera handed
 * out is registered with the availability registry, which is created with a count of 1.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.camera2.impl.Camera2LensFacingCameraIdFilter;
import androidx.camera.camera2.impl.CameraAvailabilityRegistry;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraFactory;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;
import androidx.camera.core.LensFacingCameraIdFilter;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Camera2Provider implements CameraFactory {
    public final CameraManager cameraManager;
    /**
     * Tracks the cameras created by getCamera. Its executor posts to HANDLER, and getCamera reads
     * its current available count before registering each new camera.
     */
    public final CameraAvailabilityRegistry cameraExecutor;

    public static final HandlerThread CAMERA_THREAD;
    public static final Handler HANDLER;


    public Camera2Provider(Context context) {
        Object cameraManager = context.getSystemService(StringDecoder._se_v1("").intern());
        this.cameraManager = (CameraManager) cameraManager;
        // HANDLER is already set when this runs, because the static initializer finishes before
        // any constructor.
        this.cameraExecutor = new CameraAvailabilityRegistry(1, CameraXExecutors.newHandlerExecutor(HANDLER));
    }

    /**
     * Returns a filter that selects the camera ids facing the given direction.
     */
    @Override
    public LensFacingCameraIdFilter getLensFacingCameraIdFilter(CameraX.LensFacing lensFacing) {
        return new Camera2LensFacingCameraIdFilter(this.cameraManager, lensFacing);
    }

    /**
     * Returns the first camera id facing the given direction, or null if there is none.
     */
    @Override
    public String cameraIdForLensFacing(CameraX.LensFacing lensFacing)
            throws CameraInfoUnavailableException {
        LensFacingCameraIdFilter cameraInfo = this.getLensFacingCameraIdFilter(lensFacing);
        // The ids keep the manager's order, so the camera returned is the first matching one in
        // getCameraIdList.
        Set<String> backwardsCameraIds = cameraInfo.filter(this.getAvailableCameraIds());

        if (!backwardsCameraIds.isEmpty()) {
            return backwardsCameraIds.iterator().next();
        } else {
            return null;
        }
    }

    @Override
    public Set<String> getAvailableCameraIds()
            throws CameraInfoUnavailableException {
        try {
            return new LinkedHashSet<>(Arrays.asList(this.cameraManager.getCameraIdList()));
        } catch (CameraAccessException e) {
            // Access failures surface as CameraInfoUnavailableException, with the original
            // exception kept as the cause.
            throw new CameraInfoUnavailableException(StringDecoder._se_v1("").intern(), e);
        }
    }

    @Override
    public BaseCamera getCamera(String cameraId) {
        // Each call builds a new Camera, even for an id already handed out, and registers it.
        Camera baseCamera = new Camera(this.cameraManager, cameraId, this.cameraExecutor.getAvailableCameraCount(),
                                             HANDLER);
        this.cameraExecutor.registerCamera(baseCamera);
        return baseCamera;
    }

    static {

        CAMERA_THREAD = new HandlerThread(StringDecoder._se_v1("").intern());
        // The thread must be started first, because getLooper on a HandlerThread that has not
        // started returns null.
        Camera2Provider.CAMERA_THREAD.start();

        HANDLER = new Handler(Camera2Provider.CAMERA_THREAD.getLooper());

    }
}

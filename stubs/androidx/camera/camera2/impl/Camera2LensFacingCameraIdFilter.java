// Stand-in for CameraX's Camera2LensFacingCameraIdFilter (CameraX is only on Google's Maven): filters ids by CameraCharacteristics.LENS_FACING.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.LensFacingCameraIdFilter;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Camera2LensFacingCameraIdFilter extends LensFacingCameraIdFilter {
    private final CameraManager cameraManager;
    private final CameraX.LensFacing lensFacing;

    public Camera2LensFacingCameraIdFilter(CameraManager cameraManager, CameraX.LensFacing lensFacing) {
        this.cameraManager = cameraManager;
        this.lensFacing = lensFacing;
    }

    @Override
    public Set<String> filter(Set<String> cameraIds) {
        Set<String> result = new LinkedHashSet<>();
        for (String cameraId : cameraIds) {
            Integer facing;
            try {
                facing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
            } catch (CameraAccessException e) {
                continue;
            }
            if (facing == null) {
                continue;
            }
            if ((lensFacing == CameraX.LensFacing.BACK && facing == CameraCharacteristics.LENS_FACING_BACK)
                    || (lensFacing == CameraX.LensFacing.FRONT && facing == CameraCharacteristics.LENS_FACING_FRONT)) {
                result.add(cameraId);
            }
        }
        return result;
    }
}

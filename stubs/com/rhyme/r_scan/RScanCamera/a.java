// Stand-in for the r_scan Flutter plugin's camera utilities (the plugin is not served): lists the device's cameras.
package com.rhyme.r_scan.RScanCamera;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
    private a() {}

    /** Returns one map per camera: its name and lens direction. */
    public static List<Map<String, Object>> b(Activity activity) throws CameraAccessException {
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        List<Map<String, Object>> cameras = new ArrayList<>();
        for (String cameraName : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraName);
            Map<String, Object> details = new HashMap<>();
            details.put("name", cameraName);
            Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (lensFacing != null) {
                switch (lensFacing) {
                    case CameraMetadata.LENS_FACING_FRONT:
                        details.put("lensFacing", "front");
                        break;
                    case CameraMetadata.LENS_FACING_BACK:
                        details.put("lensFacing", "back");
                        break;
                    default:
                        details.put("lensFacing", "external");
                        break;
                }
            }
            cameras.add(details);
        }
        return cameras;
    }
}

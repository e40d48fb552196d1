/*
 * Asks for the camera permission one request at a time and reports the outcome through
 * ResultCallback, where a null error code means granted. requestPermission answers at once when a
 * request is already ongoing or the permission is already held. Otherwise it registers a listener,
 * sets ongoing and asks the activity. The listener handles only CAMERA_REQUEST_ID, clears ongoing
 * and reports a denial with the code cameraPermission.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import io.flutter.plugin.common.PluginRegistry;

/** 请求相机权限，结果交给回调：授予时 errorCode 为 null。 */
public final class PermissionHelper {
    /**
     * This request code ties the system's answer to this helper's listener. The listener ignores
     * any other code.
     */
    public static final int CAMERA_REQUEST_ID = 9796;
    public boolean ongoing = false;

    public interface PermissionRequest {
        void addListener(PluginRegistry.RequestPermissionsResultListener listener);
    }

    public interface ResultCallback {
        void onResult(String errorCode, String errorDescription);
    }

    public void requestPermission(Activity activity, PermissionRequest permissionRequest, final ResultCallback callback) {
        // A second call made while the first is pending fails at once and does not replace the
        // first callback.
        if (ongoing) {
            callback.onResult("cameraPermission", "Camera permission request ongoing");
            return;
        }
        if (hasCameraPermission(activity)) {
            callback.onResult(null, null);
            return;
        }
        permissionRequest.addListener(new PluginRegistry.RequestPermissionsResultListener() {
            private boolean answered; // the embedding keeps every listener: each answers its own request once

            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (answered || requestCode != CAMERA_REQUEST_ID) {
                    return false;
                }
                answered = true;
                ongoing = false;
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as denied.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    callback.onResult("cameraPermission", "MediaRecorderCamera permission not granted");
                } else {
                    callback.onResult(null, null);
                }
                // Returning true tells the embedding that this listener consumed the result.
                return true;
            }
        });
        // The flag is set after the listener is registered, so a later call sees the request as
        // ongoing until the listener clears it.
        ongoing = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_ID);
        }
    }

    public static boolean hasCameraPermission(Activity activity) {
        return activity.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}

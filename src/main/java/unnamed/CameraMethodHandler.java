/*
 * Routes Flutter method-channel calls to a scanner camera object. The constructor registers this
 * handler on a channel, and onMethodCall turns each incoming method name into an action number
 * before running that action. Most actions forward to the current scanner, if one exists, and
 * reply at once. One action first asks permissions.requestPermission and replies later through
 * handleResult, which calls startScan only when no error code comes back. The scanner field is the
 * shared state: it stays null until startScan runs, and each later start replaces it.
 */
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import apkmanager.stringen.v1.StringDecoder;

import com.rhyme.r_scan.RScanCamera.RScanCamera;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

public class CameraMethodHandler implements MethodChannel.MethodCallHandler {

    public final Activity activity;
    public final BinaryMessenger messenger;
    public final PermissionHelper permissions;
    public final PermissionHelper.PermissionRequest permissionListener;
    /**
     * Null until startScan first succeeds. Every action except the camera-list query checks it for
     * null before use. startScan overwrites it and makes no call on the previous instance itself.
     */
    public RScanCamera scanner;

    public final TextureRegistry textureRegistry;

    public CameraMethodHandler(Activity activity, BinaryMessenger messenger, PermissionHelper permissions,
                        PermissionHelper.PermissionRequest permissionHandler, TextureRegistry textureRegistry) {
        this.activity = activity;
        this.messenger = messenger;
        this.permissions = permissions;
        this.permissionListener = permissionHandler;
        this.textureRegistry = textureRegistry;
        // The handler is registered last, after every field is assigned, so calls that arrive
        // straight away find a fully built object.
        new MethodChannel(messenger, StringDecoder._se_v1("").intern()).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // Method names are matched by hash first, then by their full text
        int action = -1;
        // action stays -1 when the hash matches no case, or when the hash matches but the full
        // text differs. That -1 falls through to notImplemented below.
        switch (method.hashCode()) {
            case -2129330689:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 0;
                }
                break;
            case -2037208347:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 1;
                }
                break;
            case -1157064963:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 2;
                }
                break;
            case -896368766:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 3;
                }
                break;
            case 391927665:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 4;
                }
                break;
            case 871091088:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 5;
                }
                break;
            case 1671767583:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 6;
                }
                break;
            case 1714778527:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 7;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                // The reply is success with null even when no scanner exists, so calling this
                // before a start is not an error.
                if (scanner != null) {
                    scanner.B();
                }
                result.success(null);
                break;
            case 1:
                try {
                    // This action needs no scanner, because its value comes from a static call on
                    // the activity. A CameraAccessException becomes a channel error through
                    // handleError.
                    result.success(com.rhyme.r_scan.RScanCamera.a.b(activity));
                } catch (Exception e) {
                    handleError(e, result);
                }
                break;
            case 2:
                if (scanner != null) {
                    result.success(scanner.w());
                    break;
                } else {
                    // With no scanner the answer is false rather than an error.
                    result.success(false);
                    break;
                }
            case 3: {
                // A missing argument gives null, and comparing the reference with Boolean.TRUE
                // treats null as false instead of failing on unboxing.
                Boolean enabled = call.argument(StringDecoder._se_v1("").intern());
                if (scanner != null) {
                    scanner.y(enabled == Boolean.TRUE);
                }
                result.success(true);
                break;
            }
            case 4: {
                Boolean enabled = call.argument(StringDecoder._se_v1("").intern());
                if (scanner != null) {
                    try {
                        // A CameraAccessException here is only printed, and the call still replies
                        // true below.
                        scanner.u(enabled == Boolean.TRUE);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
                result.success(true);
                break;
            }
            case 5:
                if (scanner != null) {
                    // Called on the existing scanner before the permission request; the field is
                    // only replaced later, if startScan runs.
                    scanner.q();
                }
                // The reply is deferred: result is answered inside this callback through
                // handleResult, not in the switch.
                permissions.requestPermission(activity, permissionListener,
                        (errorCode, errorDescription) -> handleResult(call, result, errorCode, errorDescription));
                break;
            case 6:
                if (scanner != null) {
                    scanner.t();
                }
                result.success(null);
                break;
            case 7:
                if (scanner != null) {
                    scanner.C();
                }
                result.success(null);
                break;
            default:
                // Reached for action -1, that is, any method name not matched above.
                result.notImplemented();
                break;
        }
    }

    /**
     * A null errorCode means permission was granted, so the scan starts and its failures go
     * through handleError. Otherwise the code and description are passed to Dart unchanged.
     */
    private void handleResult(MethodCall call, MethodChannel.Result result, String errorCode, String errorDescription) {
        if (errorCode == null) {
            try {
                startScan(call, result);
            } catch (Exception e) {
                handleError(e, result);
            }
        } else {
            result.error(errorCode, errorDescription, null);
        }

    }

    /**
     * A CameraAccessException becomes a channel error with a fixed code and the exception's
     * message. Any other exception is cast to RuntimeException and rethrown, so it reaches the
     * caller instead of the channel.
     */
    public final void handleError(Exception e, MethodChannel.Result result) {
        if (e instanceof CameraAccessException) {
            result.error(StringDecoder._se_v1("").intern(), e.getMessage(), null);
            return;
        }
        throw (RuntimeException) e;
    }

    /**
     * Reads two string arguments, creates a new Flutter surface texture and an EventSink tied to
     * that texture's id, and builds the scanner on them. result is handed to scanner.x, so the
     * reply to the start call comes from the scanner, not from this method.
     */
    public final void startScan(MethodCall call, MethodChannel.Result result) throws CameraAccessException {
        String firstArgument = call.argument(StringDecoder._se_v1("").intern());
        String secondArgument = call.argument(StringDecoder._se_v1("").intern());
        TextureRegistry.SurfaceTextureEntry textureRes = textureRegistry.createSurfaceTexture();
        EventSink eventSink = new EventSink(messenger, textureRes.id());
        scanner = new RScanCamera(activity, textureRes, eventSink, firstArgument, secondArgument);
        scanner.x(result);
    }
}

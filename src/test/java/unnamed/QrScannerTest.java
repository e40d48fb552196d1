/*
 * Robolectric tests of the camera method handler held by the engine's EnginePluginTwentyOne
 * plugin, run against a fake back camera with id 0 and a 640 by 480 camcorder profile. The tests
 * call the steps of the handler's cases directly: the camera listing, the permission request
 * through handler.permissions, startScan once the permission is granted, and the scanner's event
 * sink. Permission answers are fed back by completing the intent the activity started for a
 * result. This means a request must be pending before answerPermission runs. The second test
 * checks that a denial and a grant each reach only their own request.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.CamcorderProfile;

import cn.obmevia.flutter.openim.consumer.MainActivity;
import cn.obmevia.flutter.openim.consumer.MainActivityTest.Answer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {

  @Test
  public void scannerListsCamerasAsksForThePermissionAnswersItsTextureSendsResultsAndDisposeReleasesIt()
      throws CameraAccessException {
    CameraMethodHandler handler = startOnPhoneWithBackCamera();
    MainActivity activity = (MainActivity) handler.activity;
    // Scanner events travel through this executor, and the test both listens on it and sends to
    // it.
    DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

    // Every method name the handler matches is the same hidden string, so a named call reaches none of its
    // cases; what each case runs is called as the case does.
    Answer named = new Answer();
    handler.onMethodCall(new MethodCall("availableCameras", null), named);
    assertEquals("notImplemented", named.outcome);
    // The first entry's id and facing match the camera set up in startOnPhoneWithBackCamera: id 0
    // with LENS_FACING_BACK.
    List<Map<String, Object>> cameras = com.rhyme.r_scan.RScanCamera.a.b(handler.activity);
    assertEquals("0", cameras.get(0).get("name"));
    assertEquals("back", cameras.get(0).get("lensFacing"));

    // initialize: the permission is asked for, and the grant starts the scanner, which answers its texture.
    Answer init = new Answer();
    requestAndScan(handler, init);
    // The request asks for the CAMERA permission and nothing else.
    assertArrayEquals(new String[] {Manifest.permission.CAMERA},
        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    // No reply yet, because startScan only runs once the permission answer comes back.
    assertNull(init.outcome);
    answerPermission(activity, PackageManager.PERMISSION_GRANTED);
    // The reply carries the scanner's texture id and a preview size of 640 by 480, the video size
    // of camera 0's 480p profile.
    Map<?, ?> reply = (Map<?, ?>) init.value;
    TextureRegistry.SurfaceTextureEntry texture = handler.scanner.textureEntry;
    assertEquals(texture.id(), reply.get("textureId"));
    assertEquals(640, reply.get("previewWidth"));
    assertEquals(480, reply.get("previewHeight"));

    // A scan result reaches Dart only once it listens on the texture's event channel.
    List<Object> events = new ArrayList<>();
    // The channel name is built from the texture id, so texture 0 gives
    // com.rhyme_lph/r_scan_camera_0/event and each scanner has its own channel.
    String channel = "com.rhyme_lph/r_scan_camera_" + texture.id() + "/event";
    dart.setDartListener(channel, events::add);
    // This event is sent before Dart listens, so it is dropped and only the later code may appear
    // in the list.
    handler.scanner.eventSink.success("before");
    // A listen method call on the event channel is what opens the stream for the sink.
    dart.send(channel, new MethodCall("listen", null), new Answer());
    handler.scanner.eventSink.success("code");
    assertEquals(Collections.singletonList("code"), events);

    handler.scanner.t();
    // The entry is the renderer's SurfaceTextureRegistryEntry, so the cast lets the test ask
    // whether it was released.
    assertTrue(((FlutterRenderer.SurfaceTextureRegistryEntry) texture).isReleased());
  }

  @Test
  public void eachPermissionAnswerReachesOnlyTheRequestThatAskedForIt() {
    CameraMethodHandler handler = startOnPhoneWithBackCamera();
    Answer denied = new Answer();
    // Each request is answered before the next one is made, so answerPermission always completes
    // the request that was just started.
    requestAndScan(handler, denied);
    answerPermission(handler.activity, PackageManager.PERMISSION_DENIED);
    Answer granted = new Answer();
    requestAndScan(handler, granted);
    answerPermission(handler.activity, PackageManager.PERMISSION_GRANTED);

    // Each count is 1, so the grant did not also reach the denied request and the denial did not
    // reach the granted one.
    assertEquals(1, denied.count);
    assertEquals("cameraPermission", denied.value);
    assertEquals(1, granted.count);
    assertEquals("success", granted.outcome);
    // FlutterRenderer numbers textures from 0, so id 0 means the denied request registered no
    // texture before the granted one.
    assertEquals(0L, ((Map<?, ?>) granted.value).get("textureId"));
  }

  private static CameraMethodHandler startOnPhoneWithBackCamera() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
    shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
    // The profile's seventh and eighth arguments set a 640 by 480 video frame, which the
    // initialize reply reports as its preview size.
    ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
        ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_480P, 0, 0, 0, 0, 640, 480, 0, 0, 0, 0));
    // The handler is taken from the plugin instance the engine registered, not created here.
    return ((EnginePluginTwentyOne) activity.getFlutterEngine().getPlugins().get(EnginePluginTwentyOne.class))
        .cameraHandler;
  }

  /** Android's answer to the activity's pending permission request, as its permission screen gives it back. */
  private static void answerPermission(Activity activity, int result) {
    // Takes the intent that the permission request started for a result; if none is pending this
    // gives null and the .intent access throws.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The name and result arrays hold one entry each, for CAMERA, and result is either
    // PERMISSION_GRANTED or PERMISSION_DENIED.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
  }

  /** The initialize case's step: the permission request, whose answer starts the scanner or is the call's error. */
  private static void requestAndScan(CameraMethodHandler handler, Answer answer) {
    MethodCall initialize = new MethodCall("initialize", Collections.singletonMap("", "0"));
    // A null code means the permission was granted; any other code, with its description, becomes
    // the call's error reply with no details.
    handler.permissions.requestPermission(handler.activity, handler.permissionListener, (code, description) -> {
      if (code != null) {
        answer.error(code, description, null);
        return;
      }
      try {
        handler.startScan(initialize, answer);
      } catch (CameraAccessException e) {
        // The lambda can't throw the checked CameraAccessException, so a camera failure is
        // rethrown as an AssertionError that fails the test.
        throw new AssertionError(e);
      }
    });
  }
}

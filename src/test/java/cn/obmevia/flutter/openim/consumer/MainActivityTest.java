/*
 * Robolectric tests that launch MainActivity and check its Flutter engine. They check that the
 * plugins are registered and wired to the activity, that the window resizes for the soft keyboard,
 * and how the activity's method channel answers calls. Answer records each reply so that
 * assertions can read its outcome, its value and the number of replies.
 */
package cn.obmevia.flutter.openim.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.getui.getuiflut.GetuiflutPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.EnginePluginOne;
import unnamed.EnginePluginThirtyOne;
import unnamed.FileIntentPlugin;
import unnamed.PackageSignaturePlugin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** Records what a channel handler answers. */
  public static final class Answer implements MethodChannel.Result {
    /**
     * On success this holds the result, and on error it holds the error code.
     */
    public Object value;
    public String outcome;
    /**
     * The count lets a test check that a call was answered exactly once.
     */
    public int count;

    @Override public void success(Object result) { outcome = "success"; value = result; count++; }
    @Override public void error(String code, String message, Object details) { outcome = "error"; value = code; count++; }
    @Override public void notImplemented() { outcome = "notImplemented"; count++; }
  }

  @Test
  public void startRegistersEveryPluginAndTheActivityChannel() {
    // Routes android.util.Log output to standard out during this test, and the test resets it at
    // the end.
    ShadowLog.stream = System.out;
    // setup drives the activity through its lifecycle up to visible, so the engine and plugin
    // setup has already run.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    FlutterEngine engine = activity.getFlutterEngine();
    PluginRegistry plugins = engine.getPlugins();
    FileIntentPlugin files = (FileIntentPlugin) plugins.get(FileIntentPlugin.class);
    PackageSignaturePlugin signature = (PackageSignaturePlugin) plugins.get(PackageSignaturePlugin.class);
    assertNotNull(files.channel);
    assertSame(activity, files.activity);
    assertNotNull(signature.channel);
    assertNotNull(plugins.get(EnginePluginOne.class));
    assertNotNull(plugins.get(EnginePluginThirtyOne.class));
    assertNotNull(plugins.get(GetuiflutPlugin.class));
    // The mask keeps only the adjust bits, because softInputMode also carries state bits.
    assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
        activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);

    // The activity registers its channel last, so it answers the channel's calls.
    Answer answer = new Answer();
    engine.getDartExecutor().send("", new MethodCall("", null), answer);
    // The test expects the reply to be recorded before send returns.
    assertEquals("success", answer.outcome);
    ShadowLog.stream = null;
  }

  @Test
  public void stopCallStopsTheCaptureServiceAndOtherCallsAreNotImplemented() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Answer stop = new Answer();
    activity.getFlutterEngine().getDartExecutor().send("", new MethodCall("", null), stop);

    assertEquals(Boolean.TRUE, stop.value);
    // getNextStoppedService yields the intent of the service that the call stopped.
    Intent stopped = shadowOf(activity).getNextStoppedService();
    assertEquals(ScreenCaptureService.class.getName(), stopped.getComponent().getClassName());

    Answer other = new Answer();
    activity.getFlutterEngine().getDartExecutor().send("", new MethodCall("other", null), other);
    // A method name the handler does not know must get notImplemented.
    assertEquals("notImplemented", other.outcome);
  }
}

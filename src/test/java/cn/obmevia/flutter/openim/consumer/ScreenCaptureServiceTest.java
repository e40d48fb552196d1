/*
 * Robolectric tests for ScreenCaptureService and the screen-share path. A getDisplayMedia call
 * starts the service, and the call is answered only after the service runs in the foreground.
 * runWhenProjectionReady runs its action at once when a service instance already exists. A null
 * context or action starts nothing.
 */
package cn.obmevia.flutter.openim.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import cn.obmevia.flutter.openim.consumer.MainActivityTest.Answer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureServiceTest {

  /**
   * This is Robolectric's application for each test, and the checks for runWhenProjectionReady and
   * started services use it.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void screenShareCallStartsTheServiceAndAnswersOnceItIsUpAndTheStopCallEndsIt() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
    Answer share = new Answer();
    dart.send("FlutterWebRTC.Method", new MethodCall("getDisplayMedia", null), share);
    // There is no reply yet, because the call waits for the service.
    assertNull(share.outcome);

    Intent started = shadowOf(activity).getNextStartedService();
    assertEquals(ScreenCaptureService.class.getName(), started.getComponent().getClassName());
    // The test drives the service lifecycle itself, using the intent that the activity sent.
    ServiceController<ScreenCaptureService> controller =
        Robolectric.buildService(ScreenCaptureService.class, started).create().startCommand(0, 1);
    // Checks the id of the notification that the first start command posted in the foreground.
    assertEquals(9911, shadowOf(controller.get()).getLastForegroundNotificationId());
    controller.startCommand(0, 2);
    assertEquals("success", share.outcome);
    // A count of 1 after two start commands shows that the call was answered only once.
    assertEquals(1, share.count);

    // This call stops the service, and the stop must target the same component that was started.
    dart.send("", new MethodCall("", null), new Answer());
    Intent stopped = shadowOf(activity).getNextStoppedService();
    assertEquals(started.getComponent(), stopped.getComponent());
    controller.destroy();
  }

  @Test
  public void withTheServiceUpTheActionRunsAtOnceInTheForegroundWithoutANewStart() {
    ServiceController<ScreenCaptureService> controller = Robolectric.buildService(ScreenCaptureService.class).create();
    AtomicInteger runs = new AtomicInteger();
    ScreenCaptureService.runWhenProjectionReady(app, runs::incrementAndGet);
    assertEquals(1, runs.get());
    // No start was requested, because the existing instance ran the action.
    assertNull(shadowOf(app).getNextStartedService());
    Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
    assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    assertEquals("", notification.getChannelId());
    controller.destroy();
    // Destroying the service clears the static instance, so it does not carry over into other
    // tests.
    assertNull(ScreenCaptureService.instance);
  }

  @Test
  public void nullContextOrActionDoesNothing() {
    AtomicInteger runs = new AtomicInteger();
    ScreenCaptureService.runWhenProjectionReady(null, runs::incrementAndGet);
    ScreenCaptureService.runWhenProjectionReady(app, null);
    assertNull(shadowOf(app).getNextStartedService());
    // A refused call leaves no pending action behind.
    assertNull(ScreenCaptureService.pendingAction);
    assertEquals(0, runs.get());
  }
}

package com.vivo.push.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.obmevia.flutter.openim.consumer.MainActivity;
import cn.obmevia.flutter.openim.consumer.MainActivityTest;

import com.igexin.sdk.PushService;
import com.vivo.push.PushCommand;
import com.vivo.push.command.ConfigCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.BasePushMessageReceiver;
import com.vivo.push.util.AppUtils;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

/** vivo push: the push service (a device app, not rebuilt) is an installed package; its intents go to the declared receiver. */
@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {
  private static final String PUSH_PACKAGE = "com.vivo.pushservice";
  private Application app;

  @Before
  public void installPushService() {
    app = RuntimeEnvironment.getApplication();
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = PUSH_PACKAGE;
    packages.installPackage(info);
    ComponentName service = new ComponentName(PUSH_PACKAGE, PUSH_PACKAGE + ".PushService");
    packages.addServiceIfNotPresent(service);
    packages.addIntentFilterForService(service, new IntentFilter(AppUtils.PUSH_SERVICE_ACTION));
  }

  /** The push service sends the app's receiver a command, as the SDK writes it. */
  private void deliver(PushCommand command) {
    Intent intent = new Intent(BasePushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
    command.writeToIntent(intent);
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void verifySignatures(boolean on) {
    ConfigCommand config = new ConfigCommand();
    config.setFlag(on);
    deliver(config);
  }

  /** The commands the app sent to the push service's package, by type. */
  private List<Integer> sentToPushService() {
    List<Integer> types = new java.util.ArrayList<>();
    Intent sent;
    while ((sent = shadowOf(app).getNextStartedService()) != null) {
      if (PUSH_PACKAGE.equals(sent.getPackage())) {
        types.add(sent.getIntExtra(PushCommand.KEY_COMMAND, -1));
      }
    }
    return types;
  }

  /** Waits (bounded) for Getui's broadcast of the given kind, passed on by Getui's vivo receiver. */
  private Intent passedOn(String kind) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      for (Intent intent : shadowOf(app).getBroadcastIntents()) {
        if (kind.equals(intent.getStringExtra("kind"))) {
          return intent;
        }
      }
      Thread.sleep(50);
    }
    return null;
  }

  private Notification postedNotification() throws InterruptedException {
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (shadowOf(manager).size() > 0) {
        return shadowOf(manager).getAllNotifications().get(0);
      }
      Thread.sleep(50);
    }
    return null;
  }

  @Test
  public void pushStartOnAVivoPhoneRegistersWithThePushService() {
    ShadowBuild.setManufacturer("vivo");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.getFlutterEngine().getDartExecutor().send("getuiflut", new MethodCall("initGetuiPush", null), new MainActivityTest.Answer());
    Intent start = shadowOf(app).getNextStartedService();
    Robolectric.buildService(PushService.class, start).create();

    assertEquals(List.of(2006), sentToPushService());
  }

  @Test
  public void passThroughMessageReachesTheAppThroughGetuisReceiver() throws InterruptedException {
    verifySignatures(false);
    UnvarnishedCommand command = new UnvarnishedCommand();
    command.message = new UnvarnishedMessage("{\"message\":\"hello\"}");
    deliver(command);

    Intent passed = passedOn("vivo_transmission");
    assertNotNull(passed);
    assertEquals("hello", passed.getStringExtra("payload"));
  }

  @Test
  public void notificationCommandPostsTheItemsNotification() throws InterruptedException {
    verifySignatures(false);
    NotificationItemCommand command = new NotificationItemCommand();
    command.item = new InsideNotificationItem();
    command.item.setTitle("Title");
    command.item.setContent("Content");
    deliver(command);

    Notification notification = postedNotification();
    assertNotNull(notification);
    assertEquals("Title", shadowOf(notification).getContentTitle().toString());
    assertEquals("Content", shadowOf(notification).getContentText().toString());
    assertNotNull(passedOn("vivo_arrived"));
    // the receipt (a TokenCommand) went to the push service
    assertTrue(sentToPushService().contains(2013));
  }
}

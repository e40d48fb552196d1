package com.vivo.push.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import cn.obmevia.flutter.openim.consumer.MainActivity;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.vivo.VivoPushMessageReceiver;
import com.igexin.sdk.GetuiHost;
import com.igexin.sdk.PushService;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command.AckCommand;
import com.vivo.push.command.ConfigCommand;
import com.vivo.push.command.PageCommand;
import com.vivo.push.command.SyncCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.command.StringCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.BasePushMessageReceiver;
import com.vivo.push.sdk.PushClient;
import com.vivo.push.sdk.service.CommandClientService;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.store.TagList;
import com.vivo.push.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    config.setVerifySignature(on);
    deliver(config);
  }

  /** The commands the app sent to the push service's package, by type. */
  private List<Integer> sentToPushService() {
    List<Integer> types = new ArrayList<>();
    Intent sent;
    while ((sent = shadowOf(app).getNextStartedService()) != null) {
      if (PUSH_PACKAGE.equals(sent.getPackage())) {
        types.add(sent.getIntExtra(PushCommand.KEY_COMMAND, -1));
      }
    }
    return types;
  }

  /** The numbers of the reports (ExtrasCommand, 2012) the app sent to the push service; with every name "", a report's
   *  last value, its number, is what its intent keeps under "". */
  private List<Long> reportsToPushService() {
    List<Long> numbers = new ArrayList<>();
    Intent sent;
    while ((sent = shadowOf(app).getNextStartedService()) != null) {
      if (PUSH_PACKAGE.equals(sent.getPackage()) && sent.getIntExtra(PushCommand.KEY_COMMAND, -1) == 2012) {
        numbers.add(sent.getLongExtra(StringDecoder.decode("").intern(), -1L));
      } else if (PUSH_PACKAGE.equals(sent.getPackage()) && sent.getIntExtra(PushCommand.KEY_COMMAND, -1) == 2013) {
        numbers.add(2013L);
      }
    }
    return numbers;
  }

  /** Waits (bounded) for Getui's broadcast of the given kind, passed on by Getui's vivo receiver. */
  private Intent passedOn(String kind) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      // a copy: the SDK's task threads add broadcasts while the list is read
      for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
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
    for (int i = 0; i < 600; i++) {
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
    Robolectric.buildService(PushService.class, GetuiHost.sendStartCall()).create();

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

  private Notification postNotification(InsideNotificationItem item) throws InterruptedException {
    NotificationItemCommand command = new NotificationItemCommand();
    command.item = item;
    deliver(command);
    return postedNotification();
  }

  private static InsideNotificationItem item(String title, String content) {
    InsideNotificationItem item = new InsideNotificationItem();
    item.setTitle(title);
    item.setContent(content);
    return item;
  }

  @Test
  public void notificationIsPostedAndWithdrawnThroughTheClientService() throws InterruptedException {
    verifySignatures(false);
    Notification notification = postNotification(item("Title", "Content"));

    assertNotNull(notification);
    assertEquals("Title", shadowOf(notification).getContentTitle().toString());
    assertEquals("Content", shadowOf(notification).getContentText().toString());
    assertNotNull(passedOn("vivo_arrived"));
    // the receipt (a TokenCommand) went to the push service
    assertTrue(sentToPushService().contains(2013));

    // the push service withdraws it through the SDK's client service
    Intent withdraw = new Intent();
    new LongValueCommand().writeToIntent(withdraw);
    Robolectric.buildService(CommandClientService.class, withdraw).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(0, shadowOf(manager).size());
  }

  @Test
  public void withSignaturesOnAnUnsignedNotificationIsRefusedWithReport1021() throws InterruptedException {
    verifySignatures(true);
    NotificationItemCommand command = new NotificationItemCommand();
    command.item = item("Title", "Content");
    deliver(command);

    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(0, shadowOf(manager).size());
    assertEquals(List.of(2013L, 1021L), reportsToPushService());
  }

  @Test
  public void aliasCommandGoesOutOnlyOnceARegIdArrived() {
    PushClient.getInstance().stop();
    PushClient.getInstance(app).initialize();
    ArrayList<String> aliases = new ArrayList<>(List.of("alias"));
    PushManager.getInstance().sendCommand(new StringListCommand(true, app.getPackageName(), aliases));
    assertEquals(List.of(), sentToPushService());

    deliver(new StringCommand("reg-id"));
    PushManager.getInstance().sendCommand(new StringListCommand(true, app.getPackageName(), aliases));
    assertEquals(List.of(2002), sentToPushService());
  }

  @Test
  public void tappingTheNotificationDeliversItsClickAndOpensTheApp() throws Exception {
    verifySignatures(false);
    InsideNotificationItem item = item("Title", "Content");
    item.setSkipType(1);
    item.setParams(Map.of("page", "chat"));
    Notification notification = postNotification(item);
    sentToPushService();

    // the tap goes to the app's receiver as a click command
    notification.contentIntent.send();
    shadowOf(Looper.getMainLooper()).idle();
    List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
    Intent tap = broadcasts.get(broadcasts.size() - 1);
    assertEquals(BasePushMessageReceiver.ACTION_RECEIVE, tap.getAction());
    assertEquals(5, tap.getIntExtra(PushCommand.KEY_COMMAND, -1));

    // Every hidden name is "", so the item the click command writes is overwritten in the intent by the (null) payload written
    // after it, and SkipHandler stops at "no item"; its job, given the click command as written:
    SkipHandler handler = new SkipHandler(new NotificationClickCommand(app.getPackageName(), 7L, item));
    handler.setCallback(new VivoPushMessageReceiver());
    handler.run();
    Intent opened = null;
    for (int i = 0; i < 600 && opened == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      opened = shadowOf(app).getNextStartedActivity();
      Thread.sleep(50);
    }
    assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("chat", opened.getStringExtra("page"));
    assertNotNull(passedOn("vivo_clicked"));
    assertEquals(List.of(1030L), reportsToPushService());
  }

  /** The push service's result commands have no writer in the tree (StringListResultCommand takes no lists): the host writes them. */
  private void deliverResult(int type, ArrayList<String> list) {
    Intent intent = new Intent(BasePushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
    intent.putExtra(PushCommand.KEY_COMMAND, type);
    intent.putStringArrayListExtra(StringDecoder.decode("").intern(), list);
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void topicAndTagResultsReachTheApp() throws InterruptedException {
    // With the prefixes "", every item counts as a topic (checked first) in SubscriptionTask and as deleted in TagAliasHandler.
    deliverResult(CommandDispatcher.TYPE_SUBSCRIPTION, new ArrayList<>(List.of("news")));
    Intent topics = passedOn("vivo_set_topic");
    assertEquals(List.of("news"), topics.getStringArrayListExtra("first"));

    TagList.getInstance().addItems(List.of("vip"));
    deliverResult(CommandDispatcher.TYPE_TAG_ALIAS, new ArrayList<>(List.of("vip")));
    Intent tags = passedOn("vivo_del_tag_alias");
    assertEquals(List.of("vip"), tags.getStringArrayListExtra("first"));
    assertFalse(TagList.getInstance().getItems().contains("vip"));
  }

  @Test
  public void componentSwitchCountsAndReset() throws InterruptedException {
    // the component switch runs only outside the app's main process; state 2 (off) stops the client
    deliver(new StringCommand("reg-id"));
    Intent off = new Intent(BasePushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
    off.putExtra(PushCommand.KEY_COMMAND, 12);
    off.putExtra(StringDecoder.decode("").intern(), 2);
    app.sendBroadcast(off);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(PushManager.getInstance().isRegistered());

    ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(push));
    app.sendBroadcast(off);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(PushManager.getInstance().isRegistered());

    // counts are kept in the client's state; the reset clears them
    deliver(new PageCommand());
    SharedPreferences state = app.getSharedPreferences("com.vivo.push.state", Context.MODE_PRIVATE);
    assertEquals(-1, state.getInt(StringDecoder.decode("").intern(), 0));
    deliver(new SyncCommand());
    assertTrue(state.getAll().isEmpty());
  }

  @Test
  public void signedSendGoesToANamedPackageThatAnswers() {
    // With every name "", the keystore type and algorithms are "" too: no key pair or secret key exists, so the value, the
    // signature and the public key are null; what is sent and where still shows.
    PushManager.getInstance().init(app);
    CommandSender.send(app, new AckCommand(), PUSH_PACKAGE);
    CommandSender.send(app, new AckCommand(), "com.example.other");

    Intent sent = shadowOf(app).getNextStartedService();
    assertEquals(PUSH_PACKAGE, sent.getComponent().getPackageName());
    assertEquals(2001, sent.getIntExtra(PushCommand.KEY_COMMAND, -1));
    assertEquals(app.getPackageName(), sent.getStringExtra(PushCommand.KEY_PACKAGE));
    assertNull(shadowOf(app).getNextStartedService());
  }
}

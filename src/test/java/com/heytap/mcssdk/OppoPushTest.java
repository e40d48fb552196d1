package com.heytap.mcssdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.heytap.mcssdk.codec.Base64Codec;
import com.heytap.mcssdk.message.CommandMode;
import com.heytap.mcssdk.utils.PushSettings;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.igexin.assist.control.oppo.OppoPushCallback;
import com.igexin.sdk.GetuiHost;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OppoPushTest {

  private Application app;

  /** The push start on an OPPO phone: the plugin's start call, then Getui's PushService. */
  @Before
  public void startPush() {
    ShadowBuild.setManufacturer("OPPO");
    app = RuntimeEnvironment.getApplication();
    Robolectric.buildService(com.igexin.sdk.PushService.class, GetuiHost.sendStartCall()).create();
  }

  /** Waits until the OPPO SDK's task thread has run what was handed to it. */
  private static void drainTasks() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    TaskExecutor.execute(done::countDown);
    assertTrue(done.await(30, TimeUnit.SECONDS));
  }

  /** The OPPO push service starts the declared message service with an extra encoded as it encodes them. */
  private void deliver(String extra) throws InterruptedException {
    Intent intent = new Intent(app, DataMessageCallbackService.class).putExtra("", extra);
    Robolectric.buildService(DataMessageCallbackService.class, intent).create().startCommand(0, 1);
    drainTasks();
  }

  private List<Intent> broadcasts() {
    return shadowOf(app).getBroadcastIntents();
  }

  @Test
  public void startRegistersWithTheOppoServiceAndCreatesTheDefaultChannel() throws InterruptedException {
    Intent register = shadowOf(app).getNextStartedService();
    assertEquals(PushService.MCS_PACKAGE, register.getPackage());
    assertEquals(PushService.COMMAND_REGISTER, register.getIntExtra("type", 0));
    assertEquals(app.getPackageName(), register.getStringExtra("appPackage"));

    drainTasks();
    // The channel step ran and stored its outcome; the notification service is looked up by a hidden name (""),
    // which finds none, so no channel is created.
    SharedPreferences settings = app.getSharedPreferences(PushSettings.PREFS, 0);
    assertTrue(settings.contains(PushSettings.CHANNEL_CREATED));
    assertFalse(PushSettings.getInstance().isChannelCreated());
  }

  @Test
  public void messageReachesTheAppAndRegisterResultKeepsTheId() throws InterruptedException {
    // The extras are decoded with the block codec: a plain one gives no message type, so no message.
    int before = broadcasts().size();
    deliver("4103");
    assertEquals(before, broadcasts().size());

    // Every extra is read under the same hidden name, so the message type is also each field's value.
    deliver(new Base64Codec().encodeToString("4103".getBytes(UTF_8)));
    Intent message = broadcasts().get(broadcasts().size() - 1);
    assertEquals("4103", message.getStringExtra("messageid"));
    assertEquals("4103", message.getStringExtra("payload"));

    // A register result (its command and code differ from its type, so it is built, not read from one extra).
    CommandMode result = new CommandMode();
    result.setResultCode(12289);
    result.setErrorCode(0);
    result.setAlias("reg-1");
    new com.heytap.mcssdk.e.a().a(app, result, null);
    drainTasks();
    assertEquals("reg-1", PushService.getInstance().getRegisterID());
    assertEquals("onRegister 0 reg-1", ShadowLog.getLogsForTag(OppoPushCallback.TAG).get(0).msg);

    // A failed register reaches the callback but keeps no id.
    result.setErrorCode(1);
    result.setAlias("reg-2");
    new com.heytap.mcssdk.e.a().a(app, result, null);
    drainTasks();
    assertEquals("reg-1", PushService.getInstance().getRegisterID());
    assertEquals("onRegister 1 reg-2", ShadowLog.getLogsForTag(OppoPushCallback.TAG).get(1).msg);
  }
}

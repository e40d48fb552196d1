/*
 * Checks the app's start path. The start call starts the push service the manifest declares, and a
 * debuggable app gets its manifest checked with a report logged. The core start fills the core
 * registry and the device type, the push receiver forwards its intents to the service, and a
 * started core runs executor tasks and connects to a local server.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.scheduler.Task;
import com.igexin.push.util.PushEnvironmentUtils;
import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreRegistry;
import com.quaberel.sdk.device.DeviceBrand;

import java.lang.reflect.Field;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GetuiStartTest {

  @Test
  public void startCallStartsThePushServiceDeclaredInTheManifest() {
    Intent intent = GetuiHost.sendStartCall();

    assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
    // Resolving the intent through the package manager shows the service is declared, not just
    // named.
    ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
    assertNotNull(declared);
    assertEquals(PushService.class.getName(), declared.serviceInfo.name);
  }

  @Test
  public void aDebuggableAppHasItsManifestCheckedAtTheStartCall() throws Exception {
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    Field cached = PushEnvironmentUtils.class.getDeclaredField("cachedDebuggable");
    cached.setAccessible(true);
    // Clears the cached flag so the debuggable bit set above is read afresh; the finally block
    // clears it again so later tests do not see this test's value.
    cached.set(null, null);
    try {
      Intent intent = GetuiHost.sendStartCall();

      assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
      // The first log line under PushManager carries the manifest check's failure as a
      // GetuiPushException.
      ShadowLog.LogItem report = ShadowLog.getLogsForTag("PushManager").get(0);
      assertTrue(report.throwable instanceof GetuiPushException);
    } finally {
      cached.set(null, null);
    }
  }

  @Test
  public void coreStartRunsTheQuaberelDeviceCheck() {
    ResolveInfo core = new ResolveInfo();
    core.serviceInfo = new ServiceInfo();
    core.serviceInfo.packageName = "com.quaberel.core";
    core.serviceInfo.name = "com.quaberel.core.CoreService";
    // Registers this entry as the package manager's answer for the given intent; the registry's
    // service name checked below comes from it.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(""), core);

    GetuiHost.startCore();

    assertSame(RuntimeEnvironment.getApplication(), CoreRegistry.context);
    assertEquals("com.quaberel.core.CoreService", CoreRegistry.serviceName);
    assertEquals(CoreConsts.Device.SONY.code, DeviceBrand.getDeviceType());
  }

  @Test
  public void pushReceiverHandsItsIntentsToThePushService() {
    GetuiHost.startCore();
    Application app = RuntimeEnvironment.getApplication();

    app.sendBroadcast(new Intent(app, PushReceiver.class).putExtra("payload", "value"));
    // Idling delivers the broadcast to the receiver, which then starts the service.
    shadowOf(Looper.getMainLooper()).idle();

    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(PushService.class.getName(), started.getComponent().getClassName());
    assertEquals("value", started.getStringExtra("payload"));
  }

  @Test
  public void coreStartRunsTasksAndConnectsToTheServer() throws Exception {
    PushService service = GetuiHost.startCore();
    assertSame(service.getApplicationContext(), PushConfig.context);
    assertEquals("consumer-getui-app", PushConfig.appId);

    CountDownLatch ran = new CountDownLatch(1);
    TaskExecutor.getInstance().execute(new Task() {
      @Override public void execute() { ran.countDown(); }
      @Override public int getType() { return -1; }
    }, false, true);
    // The latch shows the executor actually runs a queued task within 30 seconds.
    assertTrue(ran.await(30, TimeUnit.SECONDS));

    try (ServerSocket server = GetuiHost.server()) {
      // GetuiHost.connect returns only once the core has connected and its reader and writer
      // exist.
      try (Socket client = GetuiHost.connect(server)) {
        assertNotNull(client);
      }
    }
  }
}

package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.scheduler.Task;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetuiStartTest {

  @Test
  public void startCallStartsThePushServiceDeclaredInTheManifest() {
    Intent intent = GetuiHost.sendStartCall();

    assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
    ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
    assertNotNull(declared);
    assertEquals(PushService.class.getName(), declared.serviceInfo.name);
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
    assertTrue(ran.await(10, TimeUnit.SECONDS));

    try (ServerSocket server = GetuiHost.server()) {
      SDKUrlConfig.setConnectAddress(GetuiHost.address(server));
      ConnectionManager.getInstance().requestStart();
      try (Socket client = GetuiHost.accept(server)) {
        assertNotNull(client);
      }
    }
  }
}

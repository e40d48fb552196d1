/*
 * Robolectric tests that drive Bugly's upgrade download through its broadcast receivers, against a
 * local HTTP server that serves a small apk body, either all at once or stalled after two bytes.
 * Each test starts a task with Bugly.upgrade and then sends notice or connectivity broadcasts. The
 * broadcast helper waits for Bugly's task thread after each one, so the task status can be
 * asserted right after it. The gate latch holds the slow response open until stopServer releases
 * it.
 */
package com.tencent.bugly;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BuglyUpgradeTest {

  /**
   * Both endpoints serve this same body, and the md5 field is derived from it.
   */
  private static final byte[] APK = "PK-apk-body".getBytes(UTF_8);

  /**
   * Opened only in stopServer, so "/slow.apk" stays partly sent for the whole test, or for at most
   * its 20-second wait.
   */
  private final CountDownLatch gate = new CountDownLatch(1);
  private Application app;
  private HttpServer server;
  private String md5;

  /** The app has started (its application class ran Bugly's init); the upgrade's apk is served on 127.0.0.1, "slow" stalls. */
  @Before
  public void serveApk() throws IOException {
    app = RuntimeEnvironment.getApplication();
    // Port 0 binds a free ephemeral port, which url() reads back from getAddress().
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // A cached pool lets a stalled "/slow.apk" handler run without blocking other requests.
    server.setExecutor(Executors.newCachedThreadPool());
    server.createContext("/app.apk", exchange -> {
      exchange.sendResponseHeaders(200, APK.length);
      exchange.getResponseBody().write(APK);
      exchange.close();
    });
    // Writes the declared length's first two bytes and then blocks on gate, so the download stays
    // in progress until teardown.
    server.createContext("/slow.apk", exchange -> {
      exchange.sendResponseHeaders(200, APK.length);
      OutputStream out = exchange.getResponseBody();
      out.write(APK, 0, 2);
      out.flush();
      try {
        gate.await(20, TimeUnit.SECONDS);
      } catch (InterruptedException ignored) {
      }
      out.write(APK, 2, APK.length - 2);
      exchange.close();
    });
    server.start();
    // The probe file holds exactly the served bytes, so the value from ca.a depends only on APK
    // and is passed unchanged to every Bugly.upgrade call.
    File probe = new File(app.getCacheDir(), "probe");
    try (FileOutputStream out = new FileOutputStream(probe)) {
      out.write(APK);
    }
    md5 = ca.a(probe, "MD5");
  }

  @After
  public void stopServer() {
    // Releases any stalled handler first, so its thread does not sit out the 20-second wait after
    // the server stops.
    gate.countDown();
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /** Delivers a broadcast to the registered receivers and waits until Bugly's task thread has handled it. */
  private void broadcast(Intent intent) throws InterruptedException {
    app.sendBroadcast(intent);
    // Runs the main-looper work queued by sendBroadcast, so the receivers have handled the intent
    // before the latch runnable is queued.
    shadowOf(Looper.getMainLooper()).idle();
    CountDownLatch done = new CountDownLatch(1);
    // The runnable only counts down the local latch, and await fails the assertion after 30
    // seconds.
    W.c().a(done::countDown);
    assertTrue(done.await(30, TimeUnit.SECONDS));
  }

  /** The upgrade notice: 1 its download button, 2 its body (the kind is read under a hidden name, ""). */
  private void notice(int kind) throws InterruptedException {
    broadcast(new Intent(BetaNotifyManager.instance.intentFilter).putExtra("", kind));
  }

  private void notice() throws InterruptedException {
    notice(1);
  }

  private static void awaitStatus(DownloadTask task, int status) throws InterruptedException {
    // Polls every 20 ms up to a 30-second deadline, and the final assertEquals reports the actual
    // status on timeout.
    long end = System.currentTimeMillis() + 30000;
    while (task.getStatus() != status && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    assertEquals(status, task.getStatus());
  }

  private static void setNetwork(Application app, int type) {
    // Arguments in order: detailed state, network type, subtype 0, available true, state.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }

  @Test
  public void noticeDownloadsInstallsAFinishedApkShowsThePageAndPausesARunningDownload() throws InterruptedException {
    // The first notice starts the download and launches no activity, as checked below once it is
    // COMPLETE. A second notice on the finished task then starts an ACTION_VIEW install for its
    // saved file.
    DownloadTask task = Bugly.upgrade(url("/app.apk"), md5);
    notice();
    awaitStatus(task, DownloadTask.COMPLETE);
    assertNull(shadowOf(app).getNextStartedActivity());
    notice();
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals(Uri.fromFile(task.getSaveFile()), install.getData());
    assertSame(task, UpgradeDialog.instance.task);
    notice(2);
    assertSame(UpgradeDialog.instance, UiManager.current);

    // A notice on a download in progress pauses it and removes its entry, keyed by download URL,
    // from netListeners.
    DownloadTask running = Bugly.upgrade(url("/slow.apk"), md5);
    notice();
    assertEquals(DownloadTask.DOWNLOADING, running.getStatus());
    notice();
    assertEquals(DownloadTask.PAUSED, running.getStatus());
    assertFalse(BetaReceiver.netListeners.containsKey(running.getDownloadUrl()));
  }

  @Test
  public void connectivityChangePausesTheDownloadOffWifiAndResumesItOnWifi() throws InterruptedException {
    // Wi-Fi is set before the notice so the download starts, and a later switch to mobile then
    // pauses it.
    setNetwork(app, ConnectivityManager.TYPE_WIFI);
    DownloadTask task = Bugly.upgrade(url("/slow.apk"), md5);
    notice();
    assertEquals(DownloadTask.DOWNLOADING, task.getStatus());

    // The connectivity action is a hidden name (""), registered and checked under the same field.
    setNetwork(app, ConnectivityManager.TYPE_MOBILE);
    broadcast(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
    assertEquals(DownloadTask.PAUSED, task.getStatus());

    setNetwork(app, ConnectivityManager.TYPE_WIFI);
    broadcast(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
    assertEquals(DownloadTask.DOWNLOADING, task.getStatus());
  }
}

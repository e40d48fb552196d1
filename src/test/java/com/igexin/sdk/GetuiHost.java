package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.obmevia.flutter.openim.consumer.MainActivity;
import cn.obmevia.flutter.openim.consumer.MainActivityTest;

import io.flutter.plugin.common.MethodCall;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/** Plays the host for the Getui tests: the app's start, the Dart start call, a local push server. */
public final class GetuiHost {
  private GetuiHost() {
  }

  /** Launches the app (a new process) and sends the Getui plugin's start call; answers the service intent it started. */
  public static Intent sendStartCall() {
    PushConfig.serviceStarted = false; // each test's app is a new process
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    MainActivityTest.Answer answer = new MainActivityTest.Answer();
    activity.getFlutterEngine().getDartExecutor().send("getuiflut", new MethodCall("initGetuiPush", null), answer);
    assertEquals("success", answer.outcome);
    Application app = RuntimeEnvironment.getApplication();
    return shadowOf(app).getNextStartedService();
  }

  /**
   * The app's start up to a running push core. Each connect then reads the network state from the service it asks for
   * under a hidden name ("") and casts to ConnectivityManager (XfrManager, via PushEnvironmentUtils): the device
   * answers that name with its connectivity service, without which every connect ends in a NullPointerException.
   * It is set after the core's start, whose alarm and power service reads under the same name must stay unanswered.
   */
  public static PushService startCore() {
    Intent intent = sendStartCall();
    PushService service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
    Application app = RuntimeEnvironment.getApplication();
    ShadowContextImpl device = Shadow.extract(app.getBaseContext());
    device.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
    return service;
  }

  /** Runs the main looper until the condition holds (bounded). */
  public static void await(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 30000L;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10L);
    }
  }

  /** Ends the connection a previous test left and connects the core to the server. */
  public static Socket connect(ServerSocket server) throws Exception {
    SDKUrlConfig.setConnectAddress(address(server));
    return reconnect(server);
  }

  /** Ends the connection a previous test left and lets the core connect where it chooses; the server accepts. */
  public static Socket reconnect(ServerSocket server) throws Exception {
    ConnectionManager manager = ConnectionManager.getInstance();
    manager.requestStop();
    await(() -> manager.isAllFinished() || manager.connector == null);
    manager.requestStop();
    await(() -> manager.connector == null && manager.reader == null && manager.writer == null);
    manager.requestStart();
    Socket client = accept(server);
    await(() -> manager.writer != null && manager.reader != null);
    return client;
  }

  /** A frame as the server writes it: command 7, no signature, body of {@code type} and {@code data}. */
  public static byte[] serverFrame(int sequence, int type, byte[] data) {
    ByteBuffer frame = ByteBuffer.allocate(11 + 11 + data.length);
    frame.putInt(1944742139).put((byte) 11).put((byte) 7).put((byte) 0).put((byte) 1);
    frame.put((byte) 0).put((byte) 0).put((byte) 0);
    frame.putInt(sequence).putInt((int) (System.currentTimeMillis() / 1000)).putShort((short) data.length).put((byte) type);
    frame.put(data);
    return frame.array();
  }

  public static ServerSocket server() throws IOException {
    ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    server.setSoTimeout(30000);
    return server;
  }

  public static String address(ServerSocket server) {
    return "socket://127.0.0.1:" + server.getLocalPort();
  }

  /** Accepts one connection while the main looper runs (the socket layer posts to it). */
  public static Socket accept(ServerSocket server) throws Exception {
    final Socket[] accepted = new Socket[1];
    Thread thread = new Thread(() -> {
      try {
        accepted[0] = server.accept();
      } catch (IOException ignored) {
      }
    });
    thread.start();
    await(() -> !thread.isAlive());
    accepted[0].setSoTimeout(30000);
    return accepted[0];
  }

  /** Waits, running the main looper, until the core closes its end of the connection. */
  public static void awaitEof(Socket socket) throws Exception {
    final boolean[] eof = {false};
    InputStream in = socket.getInputStream();
    Thread thread = new Thread(() -> {
      try {
        while (in.read() >= 0) {
        }
        eof[0] = true;
      } catch (IOException ignored) {
      }
    });
    thread.start();
    await(() -> !thread.isAlive());
    assertTrue(eof[0]);
  }

  /** Reads n bytes from the client, running the main looper meanwhile. */
  public static byte[] read(Socket socket, int n) throws Exception {
    byte[] data = new byte[n];
    final int[] got = {0};
    InputStream in = socket.getInputStream();
    Thread thread = new Thread(() -> {
      try {
        while (got[0] < n) {
          int r = in.read(data, got[0], n - got[0]);
          if (r < 0) {
            return;
          }
          got[0] += r;
        }
      } catch (IOException ignored) {
      }
    });
    thread.start();
    await(() -> !thread.isAlive());
    assertEquals(n, got[0]);
    return data;
  }
}

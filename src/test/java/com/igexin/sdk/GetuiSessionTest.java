/*
 * Exercises the push session: the codec's connect frame, an ack's round trip, and a session
 * update. Over a local server socket it also covers the connect, auth, heartbeat, send and stop
 * steps of a live connection. Before each test the core is started and reset to idle and not
 * running, so each connection test begins unconnected whatever an earlier test left.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.b.a.b.a.socket.PacketReader;
import com.igexin.base.core.net.ConnectionConfig;
import com.igexin.push.codec.PacketCodec;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ServiceState;
import com.igexin.push.core.action.SessionUpdateAction;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.ConnectPacket;
import com.igexin.push.message.PayloadPacket;
import com.igexin.push.message.SessionMessage;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.state.PushStateManager;
import com.igexin.push.timer.NetworkCheckTask;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GetuiSessionTest {
  /**
   * Sequence numbers for the server frames this class writes; pre-incremented at each use, so each
   * frame carries a new one.
   */
  private static int sequence = 1000;

  @Before
  public void start() {
    GetuiHost.startCore();
    ServiceState.getInstance().setState(ServiceState.StateType.IDLE);
    PushConfig.running = false;
  }

  @Test
  public void codecWritesAndReadsTheConnectFrame() throws Exception {
    ConnectionConfig config = new ConnectionConfig(PacketCodec.create());
    byte[] frame = (byte[]) config.encode(null, new ConnectPacket());

    // The leading int and the byte at index 5 sit where GetuiHost.serverFrame writes its first int
    // and its command byte 7.
    assertEquals(1944742139, ByteBuffer.wrap(frame).getInt());
    assertEquals(7, frame[5]);
    assertTrue(config.readPacket(null, new PacketReader(new ByteArrayInputStream(frame))) instanceof ConnectPacket);
  }

  @Test
  public void anEncryptedAckWithTextKeepsItsTimestamp() {
    AckPacket ack = new AckPacket();
    ack.encrypted = true;
    ack.charset = "UTF-8";
    ack.text = "ok";
    ack.timestamp = 123456789L;

    AckPacket read = new AckPacket();
    // Decoding into a fresh packet means the timestamp can only arrive through the encoded bytes.
    read.decode(ack.encode());
    assertEquals(123456789L, read.timestamp);
  }

  @Test
  public void aNewSessionReplacesTheKeyAndTheTokenOfTheLastOne() {
    PushConfig.sessionKey = "old-key";
    PushConfig.sessionToken = "old-token";
    SessionMessage session = new SessionMessage();
    // One above the core's stored sequence.
    session.sequence = PushConfig.sequence + 1;
    session.sessionKey = "new-key";
    session.sessionToken = "new-token";

    new SessionUpdateAction().handle(session);
    assertEquals("new-key", PushConfig.sessionKey);
    assertEquals("new-token", PushConfig.sessionToken);
  }

  @Test
  public void serversConnectFrameConnectsTheSessionAndKeepsTheSocketOpen() throws Exception {
    try (ServerSocket server = GetuiHost.server(); Socket client = GetuiHost.connect(server)) {
      byte[] frame = (byte[]) new ConnectionConfig(PacketCodec.create()).encode(null, new ConnectPacket());
      client.getOutputStream().write(frame);

      // The frame is written from the server's side; the core reaching CONNECTED shows it read and
      // handled the frame.
      GetuiHost.await(() -> ServiceState.getInstance().getState() == ServiceState.StateType.CONNECTED);
      // Waits half a second while the main looper runs, giving the core time to close the socket
      // if it would.
      long settled = System.currentTimeMillis() + 500L;
      GetuiHost.await(() -> System.currentTimeMillis() > settled);
      client.setSoTimeout(300);
      try {
        // A read that returns data or times out both mean the socket is open; only -1, end of
        // stream, fails here.
        assertTrue(client.getInputStream().read() >= 0);
      } catch (SocketTimeoutException stillOpen) {
        // the core keeps the connection
      }
      assertFalse(ConnectionManager.getInstance().socket.isClosed());
    }
  }

  @Test
  public void afterADisconnectTheNetworkCheckIsDueAfterTheBackoffDelay() {
    ShadowSystemClock.advanceBy(Duration.ofHours(1));
    PushConfig.reconnectDelay = 0L;

    // The first refresh gives 1 and the second gives 151; the network check must then fall due no
    // later than now plus 151.
    PushStateManager.refreshHeartbeat();
    assertEquals(1L, PushConfig.lastTimestamp);
    PushStateManager.refreshHeartbeat();
    assertEquals(151L, PushConfig.lastTimestamp);

    NetworkCheckTask check = NetworkCheckTask.getInstance();
    assertTrue(check.triggerTime <= System.currentTimeMillis() + 151L);
    // run, the check would ask for a reconnect, closing the connection of a later test
    TaskExecutor.getInstance().engine.taskQueue.remove(check);
  }

  @Test
  public void authSuccessLetsPacketsThroughAndStopClosesTheSocket() throws Exception {
    try (ServerSocket server = GetuiHost.server(); Socket client = GetuiHost.connect(server)) {
      // Before the server's auth frame, a heartbeat is refused with -3.
      assertEquals(-3, CommandDispatcher.sendHeartbeat());

      // A type-20 frame with body {1}; the core marking itself running shows it took this frame as
      // the auth success.
      client.getOutputStream().write(GetuiHost.serverFrame(++sequence, 20, new byte[] {1}));
      GetuiHost.await(() -> PushConfig.running);

      assertEquals(0, CommandDispatcher.sendHeartbeat());
      // 11 bytes, the size of the first fixed block in GetuiHost.serverFrame's layout.
      byte[] heartbeat = GetuiHost.read(client, 11);
      assertEquals(1944742139, ByteBuffer.wrap(heartbeat).getInt());

      PayloadPacket payload = new PayloadPacket();
      payload.payload = "{}";
      assertEquals(0, CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage("payload", payload, false));

      // 22 bytes, both fixed blocks of that layout; byte 7 is 1, as serverFrame also writes it.
      byte[] sent = GetuiHost.read(client, 22);
      assertEquals(1944742139, ByteBuffer.wrap(sent).getInt());
      assertEquals(1, sent[7]);

      ConnectionManager.getInstance().requestStop();
      // The stop must make the core close its end, which the client sees as end of stream.
      GetuiHost.awaitEof(client);
    }
  }

  @Test
  public void aPacketSentWithoutAConnectionIsReportedUnsent() {
    PushConfig.running = true;
    PushStateManager stateManager = CoreRegistry.RegistryHolder.getInstance().stateManager;
    stateManager.connected = false;
    // Running but not connected, the send returns -2, unlike the -3 given before auth above.
    assertEquals(-2, stateManager.sendMessage("payload", new PayloadPacket(), false));
  }
}

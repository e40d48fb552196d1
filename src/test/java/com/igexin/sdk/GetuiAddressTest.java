/*
 * Checks that, given candidate addresses where the first refuses connections, the core settles on
 * the one whose server is listening. It also checks that a later reconnect still reaches that
 * server.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.XfrManager;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetuiAddressTest {

  @After
  public void forgetTheAddresses() {
    // Clears the address list and stops every check after each test, so no later test inherits
    // them.
    SDKUrlConfig.setXfrAddress(null);
    XfrManager.getInstance().stopAll();
  }

  @Test
  public void theCoreConnectsToTheAddressThatAnswersTheCheck() throws Exception {
    GetuiHost.startCore();
    String dead;
    try (ServerSocket closed = GetuiHost.server()) {
      // The server is closed when this block ends, so its address refuses connections.
      dead = GetuiHost.address(closed);
    }
    try (ServerSocket live = GetuiHost.server()) {
      SDKUrlConfig.setXfrAddress(new String[] {dead, GetuiHost.address(live)});
      XfrManager.getInstance().stopAll();
      XfrManager.getInstance().reset();
      GetuiHost.await(() -> GetuiHost.address(live).equals(SDKUrlConfig.getConnectAddress()));

      // Points the connect address back at the dead server; the accept below shows the reconnect
      // still lands on the live one.
      SDKUrlConfig.setConnectAddress(dead);
      try (Socket client = GetuiHost.reconnect(live)) {
        assertNotNull(client);
      }
      // Ends the connection before the live server closes.
      ConnectionManager.getInstance().requestStop();
    }
  }
}

/*
 * Runs the config fetch task against a local socket that acts as the HTTP server, checks the
 * request line, and answers 404. It then waits for the core to record an access time.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertTrue;

import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.task.ConfigFetchTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetuiHttpTest {

  @Test
  public void configFetchGetsTheConfigAndNotesAFailedAnswer() throws Exception {
    GetuiHost.startCore();
    // Zeroed so the await below can only pass once the task writes a new access time.
    PushConfig.lastAccess = 0L;
    try (ServerSocket server = GetuiHost.server()) {
      String url = "http://127.0.0.1:" + server.getLocalPort() + "/config";
      TaskExecutor.getInstance().execute(new ConfigFetchTask(url, new JSONArray()), false, true);

      try (Socket http = GetuiHost.accept(server)) {
        String request = new BufferedReader(new InputStreamReader(http.getInputStream(), StandardCharsets.US_ASCII)).readLine();
        assertTrue(request, request.startsWith("GET /config "));
        OutputStream out = http.getOutputStream();
        // An empty 404 that closes the connection, so the task gets a failed answer with no body
        // to read.
        out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        GetuiHost.await(() -> PushConfig.lastAccess > 0L);
      }
    }
  }
}

/*
 * Checks four library pieces on their own: the default HttpClient against a one-shot loopback
 * server, PaddedInterleaver's placing of source samples, StackTraceLogger keeping an exception's
 * cause, and CertificateVerifier matching host names against two test certificates.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

  @Test
  public void defaultClientFetchesPlainHttp() throws Exception {
    // Port 0 takes any free port, and a backlog of one is enough for the single request the client
    // makes.
    try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
      Thread answer = new Thread(() -> {
        try (Socket socket = server.accept()) {
          InputStream in = socket.getInputStream();
          StringBuilder head = new StringBuilder();
          // Reads the request head one byte at a time up to the blank line; a GET has no body, so
          // nothing more is read before answering.
          while (!head.toString().endsWith("\r\n\r\n")) {
            head.append((char) in.read());
          }
          OutputStream out = socket.getOutputStream();
          // Content-Length 2 matches the body "hi", and Connection: close ends the exchange so the
          // server thread can finish.
          out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nhi".getBytes(StandardCharsets.US_ASCII));
          out.flush();
        } catch (Exception ignored) {
        }
      });
      answer.start();
      Request request = new Request.Builder().url("http://127.0.0.1:" + server.getLocalPort() + "/").build();
      try (Response response = new HttpClient().newCall(request).execute()) {
        assertEquals(200, response.code());
        assertEquals("hi", response.body().string());
      }
      // Bounded so a server thread still stuck in accept or read cannot hang the test.
      answer.join(5000);
    }
  }

  @Test
  public void theInterleaverCopiesEverySourceSampleBesideThePadding() {
    // padding samples lie below 300
    short[] source = {1000, 2000, 3000, 4000};
    // Four mono samples go into a five-slot buffer: the interleaver must fill every slot, four
    // with source values and one with padding, so keeping values of 1000 and up recovers the
    // source in order.
    ShortBuffer mixed = ShortBuffer.allocate(5);
    new PaddedInterleaver().mixSamples(ShortBuffer.wrap(source), mixed, 1);
    assertFalse(mixed.hasRemaining());
    ShortBuffer copied = ShortBuffer.allocate(4);
    for (short sample : mixed.array()) {
      if (sample >= 1000) {
        copied.put(sample);
      }
    }
    assertArrayEquals(source, copied.array());

    // a stereo frame with one short more has no padding: the whole source is copied
    ShortBuffer stereo = ShortBuffer.allocate(5);
    new PaddedInterleaver().mixSamples(ShortBuffer.wrap(source), stereo, 2);
    // The last slot keeps the zero that ShortBuffer.allocate starts with.
    assertArrayEquals(new short[] {1000, 2000, 3000, 4000, 0}, stereo.array());
  }

  @Test
  public void aFullTraceKeepsTheCauseChain() {
    // The formatter is a static field, so it stays set for later users; frames render as plain
    // strings, so the trace shows only what the cause chain puts in it.
    StackTraceLogger.formatter = new TraceFormatter() {
      public String formatFrame(StackTraceElement frame, boolean hideInternal, boolean omitFrames) {
        return frame.toString();
      }

      public String formatFrameName(StackTraceElement frame) {
        return frame.getMethodName();
      }

      public String formatSource(StackTraceElement frame) {
        return frame.getFileName();
      }
    };
    ThrowableNode node = new ThrowableNode(new RuntimeException("outer", new IllegalStateException("inner")));
    java.util.Set<String> none = java.util.Collections.emptySet();
    String trace = StackTraceLogger.formatTrace(node, none, none, none, 0, true, false);
    assertTrue(trace, trace.contains(IllegalStateException.class.getName()));
  }

  @Test
  public void hostNamesMatchTheFirstCnAndEveryDnsSanWithNarrowWildcards() throws Exception {
    X509Certificate named = certificate("cn-and-sans.pem");
    // The first certificate must match these names; a.b.example.com fails because the test expects
    // a wildcard to stand for one label only.
    assertTrue(verifies("probe.test", named));
    assertTrue(verifies("localhost", named));
    assertTrue(verifies("x.example.com", named));
    assertFalse(verifies("a.b.example.com", named));

    X509Certificate wide = certificate("wide-wildcards.pem");
    // The second certificate's wildcards are refused for evil.co.uk, and an IP address literal is
    // not matched either.
    assertFalse(verifies("evil.co.uk", wide));
    assertFalse(verifies("127.0.0.1", wide));
  }

  private static boolean verifies(String host, X509Certificate certificate) {
    try {
      // A mismatch is reported as SSLException; any other exception escapes and fails the test.
      CertificateVerifier.verify(host, certificate, true);
      return true;
    } catch (SSLException e) {
      return false;
    }
  }

  private static X509Certificate certificate(String name) throws Exception {
    try (InputStream in = LibraryFragmentsTest.class.getResourceAsStream(name)) {
      return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
  }
}

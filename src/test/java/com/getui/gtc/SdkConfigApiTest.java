package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.getui.gtc.dyc.sdk.SdkConfig;
import com.getui.gtc.dyc.sdk.SdkConfigApi;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "dyc")
public class SdkConfigApiTest {

    @Test
    public void aConfigIsFetchedFromItsUrlToldToListenersKeptAndFetchedAgainWhenExpired() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GtcHost.start();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"push\":\"on\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            List<Map<String, String>> heard = new CopyOnWriteArrayList<>();
            SdkConfig config = new SdkConfig.Builder().appId("dyc-app").appKey("key").appSecret("secret")
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/config").expireTime(1)
                    .listener((name, changed) -> heard.add(changed)).build();
            Map<String, String> fetched = Collections.singletonMap("push", "on");

            assertNull(SdkConfigApi.getConfig(app, config));
            assertTrue(GtcHost.await(5000, () -> heard.size() == 1));
            assertEquals(fetched, heard.get(0));
            Thread.sleep(5);
            assertEquals(fetched, SdkConfigApi.getConfig(app, config));
            assertTrue(GtcHost.await(5000, () -> requests.get() == 2));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Drives SdkConfigApi against a local server from GtcHost.serve, which answers a fixed JSON body
 * on one path and counts requests. getConfig answers null while nothing is stored and fetches in
 * the background. The fetched map then reaches the config's listener and is kept for later calls,
 * and a call after expiry fetches again. A module loaded through GtcManager gets its server config
 * kept under its module name.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.dyc.sdk.SdkConfig;
import com.getui.gtc.dyc.sdk.SdkConfigApi;
import com.sun.net.httpserver.HttpServer;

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
        HttpServer server = GtcHost.serve("/config", "{\"push\":\"on\"}", requests);
        try {
            List<Map<String, String>> heard = new CopyOnWriteArrayList<>();
            // expireTime(1) together with the 5 ms sleep below makes the kept config expired by
            // the second getConfig call.
            SdkConfig config = new SdkConfig.Builder().appId("dyc-app").appKey("key").appSecret("secret")
                    .url(GtcHost.url(server, "/config")).expireTime(1)
                    .listener((name, changed) -> heard.add(changed)).build();
            Map<String, String> fetched = Collections.singletonMap("push", "on");

            // Nothing is kept for this appId yet: the call answers null and the fetch runs without
            // blocking it.
            assertNull(SdkConfigApi.getConfig(app, config));
            assertTrue(GtcHost.await(20000, () -> heard.size() == 1));
            assertEquals(fetched, heard.get(0));
            Thread.sleep(5);
            // The expired map is still answered at once while a second request goes out; the count
            // reaching 2 shows the refetch.
            assertEquals(fetched, SdkConfigApi.getConfig(app, config));
            assertTrue(GtcHost.await(20000, () -> requests.get() == 2));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aConfigWithinItsExpiryIsNotFetchedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GtcHost.start();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = GtcHost.serve("/config", "{\"push\":\"on\"}", requests);
        try {
            SdkConfig config = new SdkConfig.Builder().appId("dyc-fresh").appKey("key").appSecret("secret")
                    .url(GtcHost.url(server, "/config")).build();
            SdkConfigApi.getConfig(app, config);
            assertTrue(GtcHost.await(20000, () -> SdkConfigApi.getConfig(app, "dyc-fresh") != null));

            assertEquals(Collections.singletonMap("push", "on"), SdkConfigApi.getConfig(app, config));
            // Gives a refetch, if one were started, time to reach the server before the count is
            // read.
            Thread.sleep(300);
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aModuleLoadedIntoGtcKeepsItsServerConfig() throws Exception {
        GtcHost.start();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = GtcHost.serve("/module", "{\"switch\":\"on\"}", requests);
        try {
            GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName("module").version("1.0")
                    .psUrl(GtcHost.url(server, "/module")).build());

            assertTrue(GtcHost.await(20000, () -> Collections.singletonMap("switch", "on")
                    .equals(SdkConfigApi.getConfig(RuntimeEnvironment.getApplication(), "module"))));
        } finally {
            server.stop(0);
        }
    }
}

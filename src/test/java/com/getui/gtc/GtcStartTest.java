package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.dyc.sdk.SdkConfigApi;
import com.getui.gtc.storage.StorageManager;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "start")
public class GtcStartTest {

    @Test
    public void pushStartStartsGtcWithItsConfigAndStoresAStatRecord() throws Exception {
        GtcHost.start();
        Application app = RuntimeEnvironment.getApplication();

        assertNotNull(app.getPackageManager().getProviderInfo(new ComponentName(app, GtcProvider.class), 0));
        assertSame(app, GtcProvider.context());
        assertEquals(GtcHost.GTC_ID, SdkConfig.deviceId);
        assertEquals(GtcHost.GTC_APP_ID, SdkConfig.appId);
        assertTrue(GtcHost.await(5000, () -> ShadowLog.getLogsForTag("GtcRequest").stream()
                .anyMatch(log -> log.msg.contains("\"appId\":\"" + GtcHost.GTC_APP_ID + "\""))));
        assertTrue(GtcHost.await(15000, () -> {
            String records = StorageManager.Holder.getInstance().dataStore.statRecord;
            return records != null && records.contains(GtcHost.GTC_APP_ID);
        }));
    }

    @Test
    public void aModuleLoadedIntoGtcKeepsItsServerConfig() throws Exception {
        GtcHost.start();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = GtcHost.serve("/module", "{\"switch\":\"on\"}", requests);
        try {
            GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName("module").version("1.0")
                    .psUrl(GtcHost.url(server, "/module")).build());

            assertTrue(GtcHost.await(5000, () -> Collections.singletonMap("switch", "on")
                    .equals(SdkConfigApi.getConfig(RuntimeEnvironment.getApplication(), "module"))));
        } finally {
            server.stop(0);
        }
    }
}

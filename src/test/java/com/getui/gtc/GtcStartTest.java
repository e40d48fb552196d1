/*
 * Starts GTC through GtcHost and checks what the start sets up: the declared GtcProvider holding
 * the application, SdkConfig's device and app ids from GtcHost, and, within 20 s, a GtcRequest log
 * line whose JSON carries the app id.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.SdkConfig;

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
    public void pushStartStartsGtcWithItsConfig() throws Exception {
        GtcHost.start();
        Application app = RuntimeEnvironment.getApplication();

        // getProviderInfo throws NameNotFoundException when the provider is not declared, so a
        // missing declaration fails the test here.
        assertNotNull(app.getPackageManager().getProviderInfo(new ComponentName(app, GtcProvider.class), 0));
        // The same Application object, not merely an equal context.
        assertSame(app, GtcProvider.context());
        assertEquals(GtcHost.GTC_ID, SdkConfig.deviceId);
        assertEquals(GtcHost.GTC_APP_ID, SdkConfig.appId);
        // GTC's own requests (its start's server-settings request first) carry the app id
        assertTrue(GtcHost.await(20000, () -> ShadowLog.getLogsForTag("GtcRequest").stream()
                .anyMatch(log -> log.msg.contains("\"appId\":\"" + GtcHost.GTC_APP_ID + "\""))));
    }
}

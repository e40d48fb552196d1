package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "loader")
public class SdkLoaderTest {

    @Test
    public void gtcBindsTheAppsPushServiceAndHandsItTheKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GtcHost.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GtcHost.await(20000, () -> ShadowLog.getLogsForTag("PushService").stream()
                .anyMatch(log -> log.msg.equals("GTC loaded the push SDK: true"))));
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(GtcHost.AppPushService.class.getName(), bound.getComponent().getClassName());
        Intent loaded = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), loaded.getComponent().getClassName());
        // the five settings go under hidden keys, all "": the last, the service class, is what the bundle keeps
        assertEquals(1, loaded.getExtras().size());
        assertEquals(GtcHost.AppPushService.class.getName(), loaded.getStringExtra(""));
    }
}

package com.getui.gtc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "id")
public class GtcIdTest {

    @Test
    public void pushStartGetsTheGtcIdAndBroadcastsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GtcHost.start();

        // SdkIdCallback hears the id on GTC's thread and tells the app (the extra's name is hidden: "")
        assertTrue(GtcHost.await(5000, () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> app.getPackageName().equals(intent.getAction())
                        && GtcHost.GTC_ID.equals(intent.getStringExtra("")))));
    }
}

package com.getui.gtc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.ArrayList;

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

        // SdkIdCallback hears the id on GTC's thread and tells the app (the extra's name is hidden: ""); the
        // broadcast list is copied under its lock, as that thread adds to it
        assertTrue(GtcHost.await(20000, () -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .anyMatch(intent -> app.getPackageName().equals(intent.getAction())
                        && GtcHost.GTC_ID.equals(intent.getStringExtra("")))));
    }
}

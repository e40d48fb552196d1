package com.getui.gtc;

import static org.junit.Assert.assertTrue;

import com.getui.gtc.storage.StorageManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "tasks")
public class GtcTasksTest {

    /** Stat records kept since the last report: each names the app id (the report's hidden address fails, so they stay). */
    private static int records() {
        String records = StorageManager.Holder.getInstance().dataStore.statRecord;
        return records == null ? 0 : records.split(GtcHost.GTC_APP_ID, -1).length - 1;
    }

    @Test
    public void statRecordTaskStoresARecordEveryPeriod() throws Exception {
        GtcHost.start();

        // the scheduler's period, 10 s, passes on its looper's clock: one record a period
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(GtcHost.await(20000, () -> records() == 1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(GtcHost.await(20000, () -> records() == 2));
    }
}

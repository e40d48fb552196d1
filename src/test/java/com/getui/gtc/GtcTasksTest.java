package com.getui.gtc;

import static org.junit.Assert.assertTrue;

import com.getui.gtc.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "tasks")
public class GtcTasksTest {

    /** Stat records kept since the last report: each names the app id (the report's hidden address fails, so they stay). */
    private static int records() {
        String records = StorageManager.Holder.getInstance().dataStore.statRecord;
        return records == null ? 0 : records.split(GtcHost.GTC_APP_ID, -1).length - 1;
    }

    @Test
    public void statRecordTaskRunsAgainEveryPeriod() throws Exception {
        GtcHost.start();
        GtcHost.await(20000, () -> records() > 0);
        int first = records();

        // the scheduler's period is 10 s: two more records over two periods
        assertTrue(GtcHost.await(35000, () -> records() >= first + 2));
    }
}

/*
 * Tests two GRS paths. A route lookup for country DE with the network up falls back to the bundled
 * config and gets nothing. RequestReporter turns a list of route answers into one statistics
 * event.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.HuaweiStart;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.b.c;
import com.huawei.hms.framework.network.grs.loader.GrsResponse;
import com.huawei.hms.framework.network.grs.loader.RequestReporter;
import com.huawei.hms.framework.network.grs.query.GrsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GrsTest {

  @Test
  public void routeLookupFallsBackToTheBundledConfig() {
    Application app = RuntimeEnvironment.getApplication();
    // Makes the shadow ConnectivityManager report a connected Wi-Fi network.
    HuaweiStart.networkUp();
    GrsBaseInfo info = new GrsBaseInfo();
    info.setSerCountry("DE");

    // No route server is known (its list is a hidden asset name) and the bundled config names no service, so the
    // client answers what the bundled config gives: nothing.
    assertNull(new c(app, false).resolveCountryValue(app, new GrsCallback(), info, "", "", false));
    // The client answers an empty string, not null, when no URL is found.
    assertEquals("", new GrsClient(app, info).synGetGrsUrl("", ""));
  }

  @Test
  public void routeAnswersAreReportedAsOneStatisticsEvent() throws Exception {
    List<GrsResponse> answers = new ArrayList<>();
    answers.add(new GrsResponse(200, Collections.emptyMap(), "{}".getBytes("UTF-8"), 1L));
    // One answer succeeded with status 200 and one failed with an IOException; both go into the
    // same report.
    answers.add(new GrsResponse(new java.io.IOException("refused"), 2L));
    RequestReporter.submitReport(new ArrayList<>(answers), 5L, new JSONArray(), RuntimeEnvironment.getApplication());
    // Waits on an empty task sent to the same executor; the test relies on it running after the
    // report, so the log is complete when counted.
    HianalyticsHelper.getInstance().getReportExecutor().submit(() -> { }).get();

    assertEquals(1, ShadowLog.getLogsForTag("HianalyticsHelper").size());
  }
}

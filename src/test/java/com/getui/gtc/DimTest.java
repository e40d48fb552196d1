/*
 * Robolectric tests for the dim module inside GTC. The first starts GTC through GtcHost with
 * cached server settings. It then checks that DeviceInfo's signal receiver is registered and that
 * dim reads back the device brand. The second round-trips an empty list through DeviceUtils.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dim.d.DeviceUtils;
import com.getui.gtc.dim.device.DeviceInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * The extra instrumented package gives this class its own sandbox, so GTC's singletons start
 * afresh here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "dim")
public class DimTest {

    @Test
    public void gtcStartAppliesTheServersDimSettingsAndDimReadsTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the brand that the later dim query must return.
        ShadowBuild.setBrand("vivo");
        // server settings GTC fetched before (their names are hidden: ""): GTC's start applies them, which starts dim
        app.getSharedPreferences("gtc_request_cache", Context.MODE_PRIVATE).edit()
                .putString("", "{\"\":\"60\"}").commit();
        GtcHost.start();

        // The registered receiver shows that GTC's start has started dim.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.getBroadcastReceiver() == DeviceInfo.signalReceiver));
        assertEquals("vivo", DimManager.getInstance().get(new DimRequest.Builder().key("brand").build()));
    }

    @Test
    public void anEmptyListIsStoredAndReadBack() throws Exception {
        // serialize and then deserialize must give back an equal empty list.
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
    }
}

/*
 * Starts GTC and checks that it loads the app's push SDK. After the main looper runs, a
 * PushService log line reports the load, and FlutterPushService is started twice: first when
 * bound, then with its settings. Creating the service from the second intent must keep the core's
 * database the same open object.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.getui.getuiflut.FlutterPushService;
import com.igexin.push.core.CoreRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // Taken before the service is created, so the object can be compared after.
        SQLiteDatabase database = CoreRegistry.RegistryHolder.getInstance().dbHelper.database;
        // Runs the main-looper work the start queued before waiting for the log line.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GtcHost.await(20000, () -> ShadowLog.getLogsForTag("PushService").stream()
                .anyMatch(log -> log.msg.equals("GTC loaded the push SDK: true"))));
        // getNextStartedService hands out starts in order and removes each, so this is the first
        // start and the next call gives the second.
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(FlutterPushService.class.getName(), bound.getComponent().getClassName());
        Intent loaded = shadowOf(app).getNextStartedService();
        assertEquals(FlutterPushService.class.getName(), loaded.getComponent().getClassName());
        // the five settings go under hidden keys, all "": the last, the service class, is what the bundle keeps
        assertEquals(1, loaded.getExtras().size());
        assertEquals(FlutterPushService.class.getName(), loaded.getStringExtra(""));
        // Android creates the started service; the core, started once in the process, keeps its database
        Robolectric.buildService(FlutterPushService.class, loaded).create();
        assertSame(database, CoreRegistry.RegistryHolder.getInstance().dbHelper.database);
        assertTrue(database.isOpen());
    }
}

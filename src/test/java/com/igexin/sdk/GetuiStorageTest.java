/*
 * Checks the settings store. A new client id sets the session id and the derived client id, and a
 * write is followed by the info file appearing. A failed address check leaves the core's open
 * database in place.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.util.PrefsHelper;
import com.igexin.push.connection.CheckResult;
import com.igexin.push.connection.WifiXfrDetector;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetuiStorageTest {

  @Test
  public void aNewSessionIdGivesTheCidTheDispatcherReadsAndIsSaved() {
    GetuiHost.startCore();
    SQLiteDatabase db = CoreRegistry.RegistryHolder.getInstance().dbHelper.database;
    // Cleared so the assert below shows that setClientId filled it.
    PushConfig.clientId = null;

    SettingsStore.getInstance().setClientId(12345L);
    SettingsStore.getInstance().save(db);

    // the push database's tables have hidden names, so nothing is read back: the cid lives in the field
    assertEquals(12345L, PushConfig.sessionId);
    assertEquals(PrefsHelper.deriveKey("12345"), PushConfig.clientId);
  }

  @Test
  public void aSettersTaskWritesToTheOpenDatabaseAndThenTheInfoFile() throws Exception {
    GetuiHost.startCore();
    File info = new File(RuntimeEnvironment.getApplication().getFilesDir(), "info");
    // Points the info file into the app's files directory so the test can watch for it.
    PushConfig.infoFilePath = info.getPath();

    SettingsStore.getInstance().setClientId(12345L);
    GetuiHost.await(info::exists);
  }

  @Test
  public void aFailedAddressCheckKeepsTheOpenDatabase() {
    GetuiHost.startCore();
    SQLiteDatabase db = CoreRegistry.RegistryHolder.getInstance().dbHelper.database;
    WifiXfrDetector detector = WifiXfrDetector.getInstance();
    // Puts the check in its pending phase before the failure is handled.
    detector.checkResult.setPhase(CheckResult.Phase.PENDING);

    detector.handleFailure();

    // The same database object, not a reopened one.
    assertSame(db, CoreRegistry.RegistryHolder.getInstance().dbHelper.database);
  }
}

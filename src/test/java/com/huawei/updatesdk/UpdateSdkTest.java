/*
 * Tests the update SDK's store path on a Huawei start: the store check with its retries, a store
 * answer handed to the check callback and confirmed, the country kept from a cached answer and its
 * GRS lookup, and the installer activity. The SDK's events are collected by an observer added to
 * EventDispatcher's shared listener and removed at the end. AppContextHolder is set directly for
 * the tests that run without a start.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.huawei.HuaweiStart;
import com.huawei.hms.availableupdate.PrimaryTitleDialog;
import com.huawei.hms.availableupdate.SecondaryTitleDialog;
import com.huawei.hms.availableupdate.UpdateActivity;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.GrsCacheReader;
import com.huawei.updatesdk.base.support.intent.SafeIntent;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.event.EventObserver;
import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.install.DownloadTask;
import com.huawei.updatesdk.install.InstallLauncher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.install.UpdateChecker;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.server.AssetAddressProvider;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;
import com.huawei.updatesdk.service.otaupdate.UpdateManager;
import com.huawei.updatesdk.service.store.ConfigStore;

import java.io.File;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {

  /** Records the update SDK's events: type and the status the bundle carries. */
  static final class Events implements EventObserver {
    /**
     * Each event as type and status joined by a colon, with -1 when the intent has no status.
     */
    final List<String> seen = new ArrayList<>();

    @Override public void onEvent(int type, SafeIntent intent) {
      seen.add(type + ":" + intent.getIntExtra("", -1));
    }
  }

  /**
   * The store is installed and the network is up before the start, so the start's update path
   * reaches the store check; then the activity the start asked for is launched.
   */
  private static UpdateActivity startWithStore() {
    HuaweiStart.install(UpdateSdkAPI.STORE_PACKAGE);
    HuaweiStart.networkUp();
    Intent update = HuaweiStart.start();
    return HuaweiStart.launch(UpdateActivity.class, update);
  }

  @Test
  public void storeCheckFromTheStartFailsAfterTheRetries() throws Exception {
    UpdateActivity activity = startWithStore();
    HuaweiStart.idleUntil(() -> activity.getDialog() instanceof SecondaryTitleDialog);

    assertTrue(activity.getDialog() instanceof SecondaryTitleDialog);
    // The checked package is HMS Core's.
    assertEquals(UpdateManager.getInstance().getPackageName(), "com.huawei.hwid");
    assertEquals(activity.getApplicationContext(), AppContextHolder.getInstance().getContext());
    // The server address is a hidden resource name (""): the token request and the check each try 1 + 3 times.
    long tries = ShadowLog.getLogs().stream().filter(l -> l.throwable instanceof MalformedURLException).count();
    // Two requests, each tried 1 + 3 times: 2 × 4 = 8 logged MalformedURLException.
    assertEquals(8, tries);
  }

  @Test
  public void storeAnswerConfirmedRunsTheDownloadTask() throws Exception {
    UpdateActivity activity = startWithStore();
    HuaweiStart.idleUntil(() -> activity.getDialog() instanceof SecondaryTitleDialog);
    Events events = new Events();
    // Added after the failed check, so only events from the answer below are recorded.
    EventDispatcher.getListener().addObserver(events);

    AppResponse answer = new AppResponse();
    // A store answer with code 0 and one app: a download URL, size 4, a hash and HMS Core's
    // package.
    answer.fromJson(new JSONObject("{\"rtnCode\":0,\"appInfo\":{\"downloadUrl\":\"https://127.0.0.1:1/hms.apk\","
        + "\"size\":4,\"hash\":\"00\",\"packageName\":\"com.huawei.hwid\"}}"));
    answer.setResponseCode(200);
    // The check callback gets the answer directly; it must turn the activity back to its first
    // dialog.
    new UpdateChecker.UpdateCheckCallback(true).onResult(new AppRequest("com.huawei.hwid"), answer);
    assertTrue(activity.getDialog() instanceof PrimaryTitleDialog);
    // Confirming the dialog starts the DownloadTask.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // The apk's file name is hidden (""), so DownloadTask opens its cache folder as the file and stops before the
    // connection: it ran, and no progress or end reaches the observers.
    HuaweiStart.idleUntil(() -> TaskManager.getTasks().stream().anyMatch(
        t -> t instanceof DownloadTask && t.getStatus() == AsyncTask.Status.FINISHED));
    assertTrue(TaskManager.getTasks().stream().anyMatch(t -> t instanceof DownloadTask));
    assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("FileNotFoundException")));
    assertEquals(Collections.emptyList(), events.seen);
    // Removed because the dispatcher's listener is shared.
    EventDispatcher.getListener().removeObserver(events);
  }

  @Test
  public void cachedStoreAnswerIsTheServiceCountryOfTheGrsLookup() {
    Application app = RuntimeEnvironment.getApplication();
    AppContextHolder.getInstance().setContext(app);
    UpdateManager.getInstance().setPackageName("com.example.target");
    // A last update time of now marks the cached answer as current, so refresh is expected to use
    // it.
    ConfigStore.getInstance().setLastUpdateTime("com.example.target", System.currentTimeMillis());
    ConfigStore.getInstance().setServerUrl("com.example.target", "DE");

    AssetAddressProvider provider = new AssetAddressProvider();
    // refresh takes the cached "DE" as the service country.
    provider.refresh();
    assertEquals("DE", UpdateManager.getInstance().getServiceCountry());

    GrsBaseInfo asked = new GrsBaseInfo();
    asked.setSerCountry("DE");
    // Before the lookup, the reader holds no parser for DE and answers the shared empty set.
    assertEquals(Collections.emptySet(), GrsCacheReader.getInstance(app.getPackageName(), asked).getServiceNames());
    // Asking for the server URL runs the GRS lookup for DE, which finds no URL.
    assertEquals("", provider.getServerUrl(app));
    // GRS was asked for the route of that country: its config parser is now kept under that route's key (the reader
    // answered the shared empty set while it held no parser).
    assertNotSame(Collections.emptySet(), GrsCacheReader.getInstance(app.getPackageName(), asked).getServiceNames());
  }

  @Test
  public void installerActivityReportsTheInstallOfTheApk() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContextHolder.getInstance().setContext(app);
    File apk = new File(app.getExternalCacheDir(), "hms.apk");
    // A three-byte file for the installer to be pointed at.
    Files.write(apk.toPath(), new byte[] {1, 2, 3});
    Events events = new Events();
    EventDispatcher.getListener().addObserver(events);

    // The launch starts the SDK's own PackageInstallerActivity, taken off the started list next.
    InstallLauncher.launchInstaller(app, apk.getPath(), "com.huawei.hwid");
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
    PackageInstallerActivity installer = HuaweiStart.launch(PackageInstallerActivity.class, started);

    // The path and the package are written under one hidden extra name, so the installer reads the package as the
    // path and reports that it has no file (-10003).
    assertEquals(Arrays.asList("2:1", "2:-10003"), events.seen);
    // The installer finishes without starting any further activity.
    assertTrue(installer.isFinishing());
    assertNull(shadowOf(installer).getNextStartedActivity());
    EventDispatcher.getListener().removeObserver(events);
  }
}

/*
 * Tests the HMS Core update path of a Huawei start with no HMS Core installed. The start opens
 * UpdateActivity with a PrimaryTitleDialog, and confirming runs the download, whose failure turns
 * the dialog into a SecondaryTitleDialog. It also checks the activity's broadcast handling,
 * UpdateRecord's resume rule, and UpdateProvider's file and Uri.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.HuaweiStart;
import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HmsUpdateTest {

  @Test
  public void startWithoutHmsCorePromptsAndConfirmingRunsTheDownload() throws Exception {
    Intent update = HuaweiStart.start();
    assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());

    UpdateActivity activity = HuaweiStart.launch(UpdateActivity.class, update);
    assertTrue(activity.getDialog() instanceof PrimaryTitleDialog);
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(prompt.isShowing());
    // The tracker holds this activity, which is why HuaweiStart clears it before each start.
    assertTrue(ActivityTracker.instance.getActivity() == activity);

    // The download's failure comes back on the main looper, so idleUntil runs the looper until the
    // dialog changes.
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // No HMS Core update server here: FileDownloadTask reports its failure (2201), on the main looper.
    HuaweiStart.idleUntil(() -> activity.getDialog() instanceof SecondaryTitleDialog);
    assertTrue(activity.getDialog() instanceof SecondaryTitleDialog);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void storeBroadcastReachesTheActivityHandler() {
    UpdateActivity activity = HuaweiStart.launch(UpdateActivity.class, HuaweiStart.start());
    Intent progress = new Intent("").putExtra("done", 10);
    activity.sendBroadcast(progress);
    // The handler logs only once the main looper runs the delivered broadcast.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(ShadowLog.getLogsForTag("UpdateActivity").stream().anyMatch(l -> l.msg.contains("store message 101")));
  }

  @Test
  public void recordResumesOnlyTheSameFileUpToItsEnd() {
    UpdateRecord record = new UpdateRecord();
    // The record keeps url, size and hash; matches needs all three equal.
    record.set("https://h/a.apk", 100, "hash");
    assertTrue(record.matches("https://h/a.apk", 100, "hash"));
    assertFalse(record.matches("https://h/b.apk", 100, "hash"));
    // A null hash does not match the kept one.
    assertFalse(record.matches("https://h/a.apk", 100, null));
    record.received = 101;
    // Received bytes beyond the size, 101 against 100, end resuming even for the same file.
    assertFalse(record.matches("https://h/a.apk", 100, "hash"));
  }

  @Test
  public void updateProviderLooksFilesUpThroughFileUriResolver() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File apk = UpdateProvider.getLocalFile(app, "hms.apk");
    // The apk lives in the external cache folder under the given name.
    assertEquals(new File(app.getExternalCacheDir(), "hms.apk").getCanonicalFile(), apk);
    Uri uri = UpdateProvider.getUri(app, apk);
    // The Uri names this provider's authority.
    assertEquals(UpdateProvider.getAuthority(app), uri.getAuthority());

    // The Uri's scheme and its cache folder segment are hidden (""): the provider cannot map it back to the file.
    UpdateProvider provider = Robolectric.setupContentProvider(UpdateProvider.class, UpdateProvider.getAuthority(app));
    assertThrows(FileNotFoundException.class, () -> provider.openFile(uri, "r"));
  }
}

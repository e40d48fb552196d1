package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.huawei.HuaweiStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    assertTrue(ActivityTracker.instance.getActivity() == activity);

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
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(ShadowLog.getLogsForTag("UpdateActivity").stream().anyMatch(l -> l.msg.contains("store message 101")));
  }

  @Test
  public void recordResumesOnlyTheSameFileUpToItsEnd() {
    UpdateRecord record = new UpdateRecord();
    record.set("https://h/a.apk", 100, "hash");
    assertTrue(record.matches("https://h/a.apk", 100, "hash"));
    assertFalse(record.matches("https://h/b.apk", 100, "hash"));
    assertFalse(record.matches("https://h/a.apk", 100, null));
    record.dismissCount = 101;
    assertFalse(record.matches("https://h/a.apk", 100, "hash"));
  }
}

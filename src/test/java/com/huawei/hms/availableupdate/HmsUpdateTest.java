package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.HuaweiStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
}

/*
 * Checks parts of the HMS start that HuaweiStart drives: the tag on HMS log headers, service
 * discovery of the declared registrar, ProfileTask completion from the response code it is given,
 * and the update SDK's store verification. State is set through static holders such as
 * BaseLogger.sink and AppContextHolder, and through the shadow package manager.
 */
package com.huawei.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import com.huawei.HuaweiStart;
import com.huawei.agconnect.core.a.b;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.availableupdate.UpdateActivity;
import com.huawei.hms.base.log.BaseLogger;
import com.huawei.hms.base.log.LogSink;
import com.huawei.hms.base.log.LogcatPrinter;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.PushRegistrar;
import com.huawei.hms.push.task.ProfileTask;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.server.ServiceTokenProvider;
import com.igexin.assist.control.huawei.HmsPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.TaskCompletion;

@RunWith(RobolectricTestRunner.class)
public class HmsStartTest {

  /** Keeps the headers and logger names of the HMS log lines. */
  static final class Headers implements LogSink {
    /**
     * Both lists grow together, one entry per printed line, so equal indexes belong to the same
     * line.
     */
    final List<String> lines = new ArrayList<>();
    final List<String> names = new ArrayList<>();

    /**
     * Nothing to prepare: the sink only records what print hands it.
     */
    @Override public void init(Context context, String path) {}

    @Override public void print(String header, int level, String loggerName, String content) {
      lines.add(header);
      names.add(loggerName);
    }
  }

  @Test
  public void hmsLogLinesCarryTheTagSetByTheStart() {
    Headers headers = new Headers();
    ((LogcatPrinter) BaseLogger.sink).next = headers;
    // Only lines printed during the start and the update activity's launch are recorded: the sink
    // is hooked in as the printer's next just before and unhooked just after.
    HuaweiStart.launch(UpdateActivity.class, HuaweiStart.start());
    ((LogcatPrinter) BaseLogger.sink).next = null;

    // The log's init line of this start, logged under the tag (the logger keeps the tag of an earlier start).
    assertTrue(headers.names.contains(HmsPushManager.HMS_LOG_TAG));
    // More than one header, so the loop checks lines beyond the init line.
    assertTrue(headers.lines.size() > 1);
    for (String header : headers.lines) {
      // The tag sits between a slash and a space in each header; the header itself is the failure
      // message.
      assertTrue(header, header.contains("/" + HmsPushManager.HMS_LOG_TAG + " "));
    }
  }

  @Test
  public void serviceDiscoveryReadsTheDeclaredRegistrars() {
    HuaweiStart.start();
    // The bundle answered here must hold exactly one key, PushRegistrar's class name.
    Bundle registrars = new b(RuntimeEnvironment.getApplication()).d();
    assertEquals(Collections.singleton(PushRegistrar.class.getName()), registrars.keySet());
    // The start's discovery read it, but the separator of a registrar's name is hidden (""): the name splits into its
    // letters, is logged as not parsed and loads no module.
    assertTrue(ShadowLog.getLogs().stream()
        .anyMatch(l -> l.type == Log.ERROR && PushRegistrar.class.getName().equals(l.msg)));
  }

  @Test
  public void profileTaskCompletesWithHmsCoresAnswer() {
    PushClient client = new PushClient(RuntimeEnvironment.getApplication());
    // Code 0: the task completes with no exception.
    TaskCompletion<Void> done = client.execute(new ProfileTask("", "", ""), new ResponseErrorCode(0, ""));
    assertTrue(done.isComplete());
    assertNull(done.getException());

    // A nonzero code: the task still completes, failed with an ApiException carrying that code as
    // its status.
    TaskCompletion<Void> failed = client.execute(new ProfileTask("", "", ""), new ResponseErrorCode(907122, "x"));
    assertTrue(failed.isComplete());
    assertEquals(907122, ((ApiException) failed.getException()).getStatusCode());
  }

  @Test
  public void storeVerificationRunsTheComponentVerifierOnTheStorePackage() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The update SDK is used here without a start, so its context holder is set directly.
    AppContextHolder.getInstance().setContext(app);
    PackageInfo store = new PackageInfo();
    store.packageName = UpdateSdkAPI.STORE_PACKAGE;
    // One signature, so the check below can tell that the shadow kept it.
    store.signatures = new Signature[] {new Signature("30820101")};
    shadowOf(app.getPackageManager()).installPackage(store);
    ResolveInfo answer = new ResolveInfo();
    answer.activityInfo = new ActivityInfo();
    answer.activityInfo.packageName = UpdateSdkAPI.STORE_PACKAGE;
    answer.activityInfo.name = "Store";
    answer.activityInfo.applicationInfo = store.applicationInfo;
    // The store activity becomes the answer for an intent with the empty action.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), answer);

    // Checks that, under these flags, the shadow returns the installed store with its application
    // info and its one signature.
    PackageInfo seen = app.getPackageManager().getPackageInfo(UpdateSdkAPI.STORE_PACKAGE,
        PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES);
    assertTrue(seen.applicationInfo != null && seen.signatures.length == 1);

    new ServiceTokenProvider().handleUrlList(Collections.singletonList(UpdateSdkAPI.STORE_PACKAGE));

    // The verifier reached the store's package and dropped it: the signature digest's algorithm name is hidden.
    assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> UpdateSdkAPI.STORE_PACKAGE.equals(l.msg)));
    // No server key is kept once the store was dropped.
    assertNull(new ServiceTokenProvider().getServerKey());
  }
}

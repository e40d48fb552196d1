package com.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.huawei.hms.availableupdate.ActivityTracker;
import com.igexin.sdk.GetuiHost;
import com.igexin.sdk.PushService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Plays the host: the app's start on a Huawei phone, up to the activity the HMS start opens. */
public final class HuaweiStart {
  private HuaweiStart() {}

  /** Starts the app and Getui's push on a Huawei phone; answers the activity the HMS start asked for, or null. */
  public static Intent start() {
    // The update activity of an earlier test is not destroyed; the tracker would turn the new one away.
    ActivityTracker.instance.activityRef = null;
    ShadowBuild.setManufacturer("HUAWEI");
    Robolectric.buildService(PushService.class, GetuiHost.sendStartCall()).create();
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Turns the phone's network on. */
  public static void networkUp() {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
  }

  /** Installs a package. */
  public static void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Starts the activity of an intent the app sent. */
  public static <T extends Activity> T launch(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Runs the main looper until the condition holds, for at most 30 s (slow machines). */
  public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}

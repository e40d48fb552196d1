// Stand-in for the Xiaomi push SDK's process helper ez (the SDK is not served): tells whether we run in the app's main process.
package com.xiaomi.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ez {

  private ez() {
  }

  public static boolean b(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return false;
    }
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    if (processes == null) {
      return false;
    }
    int pid = Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processes) {
      if (info.pid == pid) {
        return context.getPackageName().equals(info.processName);
      }
    }
    return false;
  }
}

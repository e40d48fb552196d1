// Stand-in for the Xiaomi push SDK's statistics file helper aq (the SDK is not served): app id, record files and their upload
// (the statistics server is not rebuilt: uploaded records are only logged).
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.stats.upload.StatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class aq {

  private aq() {
  }

  /**
   * The app id the statistics are filed under: the one the MiPush client was started with.
   */
  public static String a(Context context) {
    return MiPushClient.getAppId();
  }

  /**
   * Uploads the records (stand-in: logs them).
   */
  public static void a(Context context, List<String> records) {
    if (records == null) {
      return;
    }
    for (String record : records) {
      com.xiaomi.channel.commonutils.logger.b.c(record);
    }
  }

  /**
   * Whether records may still be written to the file: it does not exist yet or is below the configured size.
   */
  public static boolean a(Context context, String path) {
    File file = new File(path);
    return !file.exists() || file.length() < StatsManager.getInstance(context).getConfig().maxFileSize;
  }

  /**
   * Moves the files of one external files folder into another.
   */
  public static void a(Context context, String source, String target) {
    File from = context.getExternalFilesDir(source);
    File to = context.getExternalFilesDir(target);
    if (from == null || to == null || !from.exists()) {
      return;
    }
    if (!to.exists()) {
      to.mkdirs();
    }
    File[] files = from.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isFile()) {
        file.renameTo(new File(to, file.getName()));
      }
    }
  }

  /**
   * The files of an external files folder.
   */
  public static File[] b(Context context, String folder) {
    File dir = context.getExternalFilesDir(folder);
    if (dir == null) {
      return null;
    }
    List<File> files = new ArrayList<>();
    File[] all = dir.listFiles();
    if (all != null) {
      for (File file : all) {
        if (file.isFile()) {
          files.add(file);
        }
      }
    }
    return files.toArray(new File[0]);
  }
}

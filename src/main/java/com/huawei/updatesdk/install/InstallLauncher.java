/*
 * Hands a package file to the installer screen and reports progress as status events. Each report
 * is a bundle holding a status and a result code, wrapped in a SafeIntent and passed to the
 * EventDispatcher singleton. launchInstaller first reports status 3. It then either reports status
 * 4 with a negative code on failure, or starts PackageInstallerActivity with the file path and
 * package name as extras.
 */
package com.huawei.updatesdk.install;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.base.support.intent.SafeIntent;
import com.huawei.updatesdk.logging.Logger;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher {
    /**
     * Both values go under encoded keys in one bundle, so listeners must read them back by the
     * same keys.
     */
    public static void sendStatus(int status, int resultCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder._se_v1("").intern(), status);
        bundle.putInt(StringDecoder._se_v1("").intern(), resultCode);
        intent.putExtras(bundle);
        SafeIntent safeIntent = SafeIntent.wrap(intent);
        EventDispatcher.getInstance().notifyComplete(safeIntent);
    }

    public static void launchInstaller(Context context, String filePath,
                                       String packageName) {
        // Status 3 with code 1 is sent before any check, so listeners see it even when launching
        // then fails.
        sendStatus(3, 1);
        File file = new File(filePath);
        // A missing path, a directory or a zero-length file all end here with status 4 and code
        // -10003, and no activity is started.
        if (!file.exists() || !file.isFile() || (file.length() <= 0L)) {
            Logger.warn(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + filePath);
            sendStatus(4, -10003);
            return;
        }

        Intent toPackageInstaller = new Intent(context, PackageInstallerActivity.class);
        toPackageInstaller.putExtra(StringDecoder._se_v1("").intern(), filePath);
        toPackageInstaller.putExtra(StringDecoder._se_v1("").intern(), packageName);
        // Starting an activity from a context that is not an Activity, such as a service or
        // application context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            toPackageInstaller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(toPackageInstaller);
        } catch (ActivityNotFoundException e) {
            sendStatus(4, -10002);
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
    }
}

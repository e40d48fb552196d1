// Stand-in for the Huawei update SDK's installer activity (the SDK is not served): hands the downloaded apk to the
// system installer and reports its result.
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.updatesdk.base.support.intent.SafeIntent;
import com.huawei.updatesdk.fileprovider.UpdateSdkFileProvider;
import com.huawei.updatesdk.install.InstallLauncher;

import java.io.File;

public class PackageInstallerActivity extends Activity {
    private static final String TAG = "PackageInstallerActivity";
    // The extra names InstallLauncher writes are hidden; the real SDK's are not known here.
    private static final String EXTRA_PATH = "";
    private static final String EXTRA_PACKAGE = "";
    private static final int REQUEST_INSTALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = SafeIntent.wrap(getIntent());
        String path = intent.getStringExtra(EXTRA_PATH);
        Log.i(TAG, "install " + intent.getStringExtra(EXTRA_PACKAGE) + " from " + path);
        Uri uri = TextUtils.isEmpty(path) ? null : UpdateSdkFileProvider.getUri(this, new File(path));
        if (uri == null) {
            InstallLauncher.sendStatus(4, -10003);
            finish();
            return;
        }
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        install.setData(uri);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            startActivityForResult(install, REQUEST_INSTALL);
        } catch (ActivityNotFoundException e) {
            InstallLauncher.sendStatus(4, -10002);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSTALL) {
            InstallLauncher.sendStatus(4, resultCode);
            finish();
        }
    }
}

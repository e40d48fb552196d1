// Stand-in for the Huawei update SDK's installer activity (the SDK is not served): a plain activity that closes itself.
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.os.Bundle;

public class PackageInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

// Stand-in for the Getui (igexin) SDK's GActivity (the SDK is not served): the activity the app declares for the SDK.
package com.igexin.sdk;

import android.app.Activity;

public class GActivity extends Activity {
}

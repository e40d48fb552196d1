// Stand-in for the Getui (igexin) SDK's PushActivity (the SDK is not served): the activity the app declares for the SDK.
package com.igexin.sdk;

import android.app.Activity;

public class PushActivity extends Activity {
}

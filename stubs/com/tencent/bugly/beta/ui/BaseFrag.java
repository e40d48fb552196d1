// Stand-in for the Tencent Bugly SDK's base page of its upgrade UI (the SDK is not served).
package com.tencent.bugly.beta.ui;

public class BaseFrag {
}

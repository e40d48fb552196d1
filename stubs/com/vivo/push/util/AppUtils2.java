// Stand-in for the vivo push SDK's AppUtils under its second name (the SDK is not served): the same helpers.
package com.vivo.push.util;

public final class AppUtils2 extends AppUtils {
}

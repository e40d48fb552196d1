// Stand-in for the Meizu push SDK's DeviceUtils (the SDK is not served): device id via DeviceIdentifier and the screen size.
package com.meizu.cloud.pushsdk.core.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return DeviceIdentifier.getDeviceId(context);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return null;
        }
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}

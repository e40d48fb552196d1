// Stand-in for the Meizu push SDK's PushIdHelper (the SDK is not served): the older push id form is not known here, so the id is used as it is.
package com.meizu.cloud.pushsdk.platform;

public class PushIdHelper {

    public static String transformPushId(String pushId) {
        return pushId;
    }
}

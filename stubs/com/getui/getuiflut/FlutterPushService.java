// Stand-in for the third-party Flutter plugin's FlutterPushService (not served by any registry here): the plugin's
// PushService subclass, which the app declares so GTC has the app's push service to bind and hand the keys to.
package com.getui.getuiflut;

import com.igexin.sdk.PushService;

public class FlutterPushService extends PushService {
}

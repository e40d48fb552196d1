// Stand-in for the third-party Flutter plugin's FlutterIntentService (not served by any registry here): the
// plugin's GTIntentService subclass, which the app declares so the Getui SDK has a service to hand messages to.
package com.getui.getuiflut;

import com.igexin.sdk.GTIntentService;

public class FlutterIntentService extends GTIntentService {
}

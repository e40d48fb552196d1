/*
 * Handles only command-type messages (type 4105) from the push message stream, logging each and
 * passing it to f.b inside a Runnable. When that Runnable runs, the private overload looks up the
 * PushService singleton and picks a callback by the command code from e(). It passes g() as the
 * result code and f() as the text payload, or a number parsed from it. Register results also store
 * the register ID on the service. Missing input is logged through d.e instead of dispatched.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class a implements c {
    // Dispatches a command result to the matching push callback
    private void a(com.heytap.mcssdk.c.b commandMode, PushService pushService) {
        String message;
        // The push callback is checked before the switch, so even the app-notification codes that
        // use other callbacks are dropped and logged when it is absent.
        if (commandMode == null) {
            message = StringDecoder.decode("").intern();
        } else if (pushService == null) {
            message = StringDecoder.decode("").intern();
        } else if (pushService.getPushCallback() != null) {
            // Codes with no case here return silently without logging.
            switch (commandMode.e()) {
                case 12287:
                    ICallBackResultService pushCallback = pushService.getPushCallback();
                    if (pushCallback != null) {
                        pushCallback.onError(commandMode.g(), commandMode.f());
                        return;
                    }
                    return;
                case PushService.COMMAND_REGISTER:
                    // The register ID is stored only when the code is 0, and before onRegister
                    // runs, so the callback already sees the new ID on the service.
                    if (commandMode.g() == 0) {
                        pushService.setRegisterID(commandMode.f());
                    }
                    pushService.getPushCallback().onRegister(commandMode.g(), commandMode.f());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(commandMode.g());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(commandMode.g(), commandMode.f());
                    return;
                case 12306:
                    pushService.getPushCallback().onGetPushStatus(commandMode.g(), Utils.parseInt(commandMode.f()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(commandMode.g(), Utils.parseInt(commandMode.f()));
                    return;
                case 12316:
                case 12317:
                    ISetAppNotificationCallBackService pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                    if (pushSetAppNotificationCallBack != null) {
                        pushSetAppNotificationCallBack.onSetAppNotificationSwitch(commandMode.g());
                        return;
                    }
                    return;
                case 12318:
                    // Falls back to 0 when f() is null or not a number, for example "1" gives 1
                    // but "on" gives 0; the callback still fires.
                    int appSwitchStatus = 0;
                    try {
                        appSwitchStatus = Integer.parseInt(commandMode.f());
                    } catch (Exception ignored) {
                    }
                    IGetAppNotificationCallBackService pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                    if (pushGetAppNotificationCallBack != null) {
                        pushGetAppNotificationCallBack.onGetAppNotificationSwitch(commandMode.g(), appSwitchStatus);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            message = StringDecoder.decode("").intern();
        }
        // Only the three failure branches reach this log; every switch case returns first.
        d.e(message);
    }

    @Override // com.heytap.mcssdk.e.c
    public void a(final Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        // Other message types are ignored; the cast relies on type 4105 always being a command
        // mode object.
        if (baseMode.getType() == 4105) {
            final com.heytap.mcssdk.c.b commandMode = (com.heytap.mcssdk.c.b) baseMode;
            d.b(StringDecoder.decode("").intern() + commandMode.toString());
            f.b(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // The singleton is fetched when the task runs, not when it is posted, so any
                    // state set on PushService in between is seen.
                    a.this.a(commandMode, PushService.getInstance());
                }
            });
        }
    }
}

// Stand-in for the OPPO/heytap push SDK's PushService (the SDK is not served): holds the parsers, the processors, the
// app's callbacks and the register id; registers with the OPPO push service of the phone (a device service, not rebuilt)
// and hands the intents that service sends to the parsers and processors.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.notification.NotificationChannelHelper;
import com.heytap.mcssdk.parser.AbstractModeParser;
import com.heytap.mcssdk.parser.CommandParser;
import com.heytap.mcssdk.parser.MessageParser;
import com.heytap.mcssdk.parser.ModeParser;
import com.heytap.mcssdk.utils.PushSettings;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public class PushService {

    /** The phone's OPPO push service app. */
    public static final String MCS_PACKAGE = "com.heytap.mcs";
    /** The command of a register request. */
    public static final int COMMAND_REGISTER = 12289;

    private static final PushService instance = new PushService();

    private final List<ModeParser> parsers = new ArrayList<>();
    private final List<com.heytap.mcssdk.e.c> processors = new ArrayList<>();
    private ICallBackResultService pushCallback;
    private IDataMessageCallBackService dataMessageCallback;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private String registerID;

    private PushService() {
        parsers.add(new MessageParser());
        parsers.add(new CommandParser());
        processors.add(new com.heytap.mcssdk.e.b());
        processors.add(new com.heytap.mcssdk.e.a());
    }

    public static PushService getInstance() {
        return instance;
    }

    /** Keeps the callbacks, creates the default notification channel and asks the OPPO push service to register the app. */
    public void register(Context context, ICallBackResultService callback, IDataMessageCallBackService dataCallback) {
        setPushCallback(callback);
        dataMessageCallback = dataCallback;
        PushSettings.getInstance().init(context);
        new NotificationChannelHelper().createDefaultChannel(context);
        Intent intent = new Intent().setPackage(MCS_PACKAGE);
        intent.putExtra("type", COMMAND_REGISTER);
        intent.putExtra("appPackage", context.getPackageName());
        context.startService(intent);
    }

    /** Parses an intent of the OPPO push service and hands each message to the processors. */
    public void processMessage(Context context, Intent intent) {
        List<BaseMode> modes = AbstractModeParser.parseAll(context, intent);
        if (modes == null) {
            return;
        }
        for (BaseMode mode : modes) {
            for (com.heytap.mcssdk.e.c processor : processors) {
                processor.a(context, mode, dataMessageCallback);
            }
        }
    }

    public List<ModeParser> getParsers() {
        return parsers;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.pushSetAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.pushGetAppNotificationCallBack = callBack;
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }
}

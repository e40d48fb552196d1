// Stand-in for the OPPO/heytap push SDK's PushService (the SDK is not served): holds the parsers, the app's callbacks and the register id.
package com.heytap.mcssdk;

import com.heytap.mcssdk.parser.CommandParser;
import com.heytap.mcssdk.parser.MessageParser;
import com.heytap.mcssdk.parser.ModeParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.ArrayList;
import java.util.List;

public class PushService {

    private static final PushService instance = new PushService();

    private final List<ModeParser> parsers = new ArrayList<>();
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private String registerID;

    private PushService() {
        parsers.add(new MessageParser());
        parsers.add(new CommandParser());
    }

    public static PushService getInstance() {
        return instance;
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

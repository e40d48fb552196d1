// Stand-in for the Getui (igexin) SDK's UserLogger (the SDK is not served): passes messages to the user log client.
package com.igexin.base.framework.log.user;

import com.igexin.log.user.LogServiceClient;

public final class UserLogger {
    private static final UserLogger INSTANCE = new UserLogger();

    public static UserLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        LogServiceClient.SingletonHolder.get().log(message);
    }
}

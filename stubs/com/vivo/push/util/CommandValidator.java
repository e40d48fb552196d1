// Stand-in for the vivo push SDK's CommandValidator (the SDK is not served): checks an alias/tag command may be sent; 0 when it may.
package com.vivo.push.util;

import com.vivo.push.PushManager;
import com.vivo.push.command.BaseCommand;

public final class CommandValidator {
    // result codes of this stand-in
    public static final int OK = 0;
    public static final int NOT_REGISTERED = 1002;

    private CommandValidator() {
    }

    public static int validate(BaseCommand command) {
        if (!PushManager.getInstance().isRegistered()) {
            return NOT_REGISTERED;
        }
        return OK;
    }
}

// Stand-in for the vivo push SDK's click dispatch task (the SDK is not served): tells the app a notification was clicked.
package com.vivo.push.dispatch;

import com.vivo.push.model.UPSNotificationMessage;

final class MessageCallbackTask implements Runnable {
    private final SkipHandler owner;
    private final UPSNotificationMessage message;

    MessageCallbackTask(SkipHandler owner, UPSNotificationMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onNotificationMessageClicked(SkipHandler.getContext(this.owner), this.message);
    }
}

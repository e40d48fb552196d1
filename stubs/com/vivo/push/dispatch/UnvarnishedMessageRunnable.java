// Stand-in for the vivo push SDK's pass-through dispatch task (the SDK is not served): hands a transmission message to the app.
package com.vivo.push.dispatch;

import com.vivo.push.model.UnvarnishedMessage;

final class UnvarnishedMessageRunnable implements Runnable {
    private final PushCommandTask owner;
    private final UnvarnishedMessage message;

    UnvarnishedMessageRunnable(PushCommandTask owner, UnvarnishedMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onTransmissionMessage(PushCommandTask.getContext(this.owner), this.message);
    }
}

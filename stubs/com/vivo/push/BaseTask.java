// Stand-in for the vivo push SDK's BaseTask (the SDK is not served): a runnable that handles one received command with the push context.
package com.vivo.push;

import android.content.Context;

public abstract class BaseTask implements Runnable {
    protected Context context;
    private final PushCommand command;

    public BaseTask(PushCommand command) {
        this.command = command;
        this.context = PushManager.getInstance().getContext();
    }

    @Override
    public final void run() {
        execute(this.command);
    }

    public abstract void execute(PushCommand command);
}

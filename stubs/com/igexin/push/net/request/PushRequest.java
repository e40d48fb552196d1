// Stand-in for the Getui (igexin) SDK's PushRequest (the SDK is not served): a request item sent on the push socket.
package com.igexin.push.net.request;

import com.igexin.push.scheduler.Task;

public class PushRequest extends Task {
    @Override
    public void execute() {
    }

    @Override
    public int getType() {
        return -2042;
    }
}

// Stand-in for the Getui (igexin) SDK's PushReply (the SDK is not served): a reply item sent on the push socket.
package com.igexin.push.net.request;

import com.igexin.push.scheduler.Task;

public class PushReply extends Task {
    @Override
    public void execute() {
    }

    @Override
    public int getType() {
        return -2043;
    }
}

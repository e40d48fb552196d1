// Stand-in for the Getui (igexin) SDK's ServiceTask (the SDK is not served): a task addressed to a url.
package com.igexin.base.framework.net;

import com.igexin.push.scheduler.Task;

public abstract class ServiceTask extends Task {
    public final String url;
    public final Coder coder;

    public ServiceTask(String url, Coder coder) {
        this.url = url;
        this.coder = coder;
    }
}
